// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.potion;

public final class PotionEffectType {
    public static final PotionEffectType STRENGTH = new PotionEffectType("STRENGTH");
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType RESISTANCE = new PotionEffectType("RESISTANCE");
    public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION");

    private final String name;

    private PotionEffectType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
