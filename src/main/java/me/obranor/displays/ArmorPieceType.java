/*
 * Lists the four armor pieces, each paired with its configuration key, the matching vanilla armor
 * slot and an attach offset, which is the same small upward vector (0, 0.05, 0) for all four.
 */
package me.obranor.displays;

import org.bukkit.util.Vector;

public enum ArmorPieceType {
    BOOTS("boots", VanillaSlot.BOOTS, new Vector(0, 0.05, 0)),
    LEGGINGS("leggings", VanillaSlot.LEGGINGS, new Vector(0, 0.05, 0)),
    CHESTPLATE("chestplate", VanillaSlot.CHESTPLATE, new Vector(0, 0.05, 0)),
    HELMET("helmet", VanillaSlot.HELMET, new Vector(0, 0.05, 0));


    public enum VanillaSlot { BOOTS, LEGGINGS, CHESTPLATE, HELMET }

    private final String configKey;
    private final VanillaSlot vanillaSlot;
    private final Vector attachOffset;

    ArmorPieceType(String configKey, VanillaSlot vanillaSlot, Vector attachOffset) {
        this.configKey = configKey;
        this.vanillaSlot = vanillaSlot;
        this.attachOffset = attachOffset;
    }

    public String configKey() { return configKey; }
    public VanillaSlot vanillaSlot() { return vanillaSlot; }
    public Vector attachOffset() { return attachOffset; }

    /** Equip/animation order. */
    public static ArmorPieceType[] equipOrder() {
        // A new array on each call, ordered boots to helmet, so callers may change it without
        // affecting others.
        return new ArmorPieceType[] {
                BOOTS, LEGGINGS, CHESTPLATE, HELMET
        };
    }
}
