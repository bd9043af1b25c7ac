// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public final class Enchantment {
    private static final Map<NamespacedKey, Enchantment> BY_KEY = new HashMap<>();

    /**
     * Only these fourteen enchantments exist in this stub, so getByKey gives null for any other
     * vanilla key, which Bukkit would resolve.
     */
    public static final Enchantment AQUA_AFFINITY = register("aqua_affinity");
    public static final Enchantment DEPTH_STRIDER = register("depth_strider");
    public static final Enchantment FEATHER_FALLING = register("feather_falling");
    public static final Enchantment FIRE_ASPECT = register("fire_aspect");
    public static final Enchantment LOOTING = register("looting");
    public static final Enchantment MENDING = register("mending");
    public static final Enchantment PROTECTION = register("protection");
    public static final Enchantment RESPIRATION = register("respiration");
    public static final Enchantment SHARPNESS = register("sharpness");
    public static final Enchantment SOUL_SPEED = register("soul_speed");
    public static final Enchantment SWEEPING_EDGE = register("sweeping_edge");
    public static final Enchantment SWIFT_SNEAK = register("swift_sneak");
    public static final Enchantment THORNS = register("thorns");
    public static final Enchantment UNBREAKING = register("unbreaking");

    private final NamespacedKey key;

    private Enchantment(NamespacedKey key) { this.key = key; }

    private static Enchantment register(String key) {
        Enchantment enchantment = new Enchantment(NamespacedKey.minecraft(key));
        BY_KEY.put(enchantment.key, enchantment);
        return enchantment;
    }

    /** The enchantment under that key, or null. */
    public static Enchantment getByKey(NamespacedKey key) { return BY_KEY.get(key); }

    @Override
    public String toString() { return key.getKey(); }
}
