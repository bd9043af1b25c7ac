// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit;

import org.bukkit.block.data.BlockData;

/** The materials the plug-in names, plus AIR and the flat world's STONE. */
public enum Material {
    AIR, STONE, DIRT, CLOCK, CRYING_OBSIDIAN, DRAGON_BREATH, ECHO_SHARD, FERMENTED_SPIDER_EYE, HEART_OF_THE_SEA,
    LAVA_BUCKET, NETHERITE_INGOT, NETHER_STAR, REDSTONE_BLOCK, REDSTONE_LAMP, WITHER_SKELETON_SKULL,
    DIAMOND_SWORD, NETHERITE_SWORD, DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS;

    public boolean isAir() { return this == AIR; }

    /** Full blocks: STONE, DIRT, CRYING_OBSIDIAN, REDSTONE_BLOCK and REDSTONE_LAMP. */
    public boolean isSolid() {
        return this == STONE || this == DIRT || this == CRYING_OBSIDIAN || this == REDSTONE_BLOCK || this == REDSTONE_LAMP;
    }

    public BlockData createBlockData() { return new BlockData(this); }

    /** Armour takes an ArmorMeta. */
    public boolean isArmor() {
        return name().endsWith("_HELMET") || name().endsWith("_CHESTPLATE") || name().endsWith("_LEGGINGS")
                || name().endsWith("_BOOTS");
    }

    /** Tools, armour and buckets do not stack; everything else stacks to 64. */
    public int getMaxStackSize() {
        return isArmor() || name().endsWith("_SWORD") || name().endsWith("_BUCKET") ? 1 : 64;
    }
}
