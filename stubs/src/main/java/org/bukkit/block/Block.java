// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

/** A block of the flat world: STONE below y = 64, AIR from there up. */
public final class Block {
    private final Material type;

    public Block(int y) { this.type = y < 64 ? Material.STONE : Material.AIR; }

    public Material getType() { return type; }

    public BlockData getBlockData() { return type.createBlockData(); }
}
