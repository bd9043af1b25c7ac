// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.block.data;

import org.bukkit.Material;

public final class BlockData {
    private final Material material;

    public BlockData(Material material) { this.material = material; }

    public Material getMaterial() { return material; }
}
