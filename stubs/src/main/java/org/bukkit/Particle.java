// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit;

public enum Particle {
    BLOCK, CAMPFIRE_COSY_SMOKE, DUST, DUST_COLOR_TRANSITION, ELECTRIC_SPARK, ENCHANT, END_ROD, EXPLOSION,
    EXPLOSION_EMITTER, FLASH, GLOW, LAVA, REVERSE_PORTAL, SOUL_FIRE_FLAME;

    /** Colour and size of a DUST particle. */
    public static class DustOptions {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size) {
            this.color = color;
            this.size = size;
        }
    }

    /** A DUST_COLOR_TRANSITION particle's colours. */
    public static class DustTransition extends DustOptions {
        private final Color toColor;

        public DustTransition(Color fromColor, Color toColor, float size) {
            super(fromColor, size);
            this.toColor = toColor;
        }
    }
}
