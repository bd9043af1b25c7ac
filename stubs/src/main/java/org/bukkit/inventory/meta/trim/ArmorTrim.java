// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.inventory.meta.trim;

public final class ArmorTrim {
    private final TrimMaterial material;
    private final TrimPattern pattern;

    public ArmorTrim(TrimMaterial material, TrimPattern pattern) {
        this.material = material;
        this.pattern = pattern;
    }

    public TrimMaterial getMaterial() { return material; }

    @Override
    public boolean equals(Object o) { return o instanceof ArmorTrim t && t.material == material && t.pattern == pattern; }

    @Override
    public int hashCode() { return material.hashCode() * 31 + pattern.hashCode(); }

    @Override
    public String toString() { return material + " " + pattern; }
}
