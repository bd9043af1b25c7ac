package me.obranor.transformation;

/** Stages of a player's transformation. */
public enum Phase {
    /**
     * Declaration order fixes ordinal(). Reordering the constants changes any comparison or
     * progression based on ordinal.
     */
    LEVITATE,
    AMULET_RISE,
    MAGIC_CIRCLE,
    ARMOR_SPAWN,
    ORBIT,
    EQUIP,
    SWORD,
    HOVER,
    LANDING,
    AURA,
    DONE
}
