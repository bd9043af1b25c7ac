/*
 * Plays layered sound cues at a location through World.playSound, so listeners within hearing
 * range hear them, not only one player. Each method fires two or three sounds, and every volume is
 * the caller's masterVolume times a fixed factor, so one setting scales all cues together. The
 * first three cues go through the private play helper, which uses the player's current location
 * and pitch 1.0. The rest take a Location and set their own pitch per sound.
 */
package me.obranor.sounds;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/** Centralised sound effects. */
public final class SoundEffects {

    /**
     * Private constructor keeps this static helper class from being instantiated elsewhere.
     */
    private SoundEffects() {}

    /**
     * Plays each given sound at loc in argument order, all with the same volume and pitch 1.0; an
     * empty sounds array plays nothing.
     */
    private static void play(Player player, Location loc, float volume, Sound... sounds) {
        // Play each sound at the requested location for everyone nearby.
        for (Sound s : sounds)
            loc.getWorld().playSound(loc, s, volume, 1.0f);
    }

    /** Activation cue. */
    public static void activation(Player player, float masterVolume) {
        Location loc = player.getLocation();
        play(player, loc, masterVolume, Sound.BLOCK_AMETHYST_BLOCK_CHIME, Sound.ITEM_TRIDENT_RETURN);
    }

    /** Rise ambience. */
    public static void riseAmbience(Player player, float masterVolume) {
        // Both sounds play at 0.8 × masterVolume, e.g. 0.8 for a master of 1.0.
        play(player, player.getLocation(), masterVolume * 0.8f,
                Sound.BLOCK_BEACON_AMBIENT, Sound.ENTITY_ILLUSIONER_CAST_SPELL);
    }

    /** Magic-circle ambience. */
    public static void circleAmbience(Player player, float masterVolume) {
        play(player, player.getLocation(), masterVolume * 0.7f,
                Sound.BLOCK_SOUL_SAND_STEP, Sound.PARTICLE_SOUL_ESCAPE);
    }

    /** Per-piece creation cue. */
    public static void pieceSpawn(Location loc, float masterVolume) {
        // A pitch above 1.0 raises the sound; both calls start at once, so the sounds overlap
        // rather than play in sequence.
        loc.getWorld().playSound(loc, Sound.BLOCK_AMETHYST_CLUSTER_PLACE, masterVolume * 0.9f, 1.4f);
        loc.getWorld().playSound(loc, Sound.ENTITY_ENDER_EYE_LAUNCH, masterVolume * 0.5f, 1.6f);
    }

    /** Generic metallic clank on impact. */
    public static void clank(Location loc, float masterVolume) {
        loc.getWorld().playSound(loc, Sound.BLOCK_ANVIL_LAND, masterVolume * 0.5f, 1.6f);
        loc.getWorld().playSound(loc, Sound.ITEM_ARMOR_EQUIP_NETHERITE, masterVolume * 1.0f, 1.0f);
    }

    /** Helmet impact: deeper, plus a dramatic accent. */
    public static void helmetClank(Location loc, float masterVolume) {
        // Same two sounds as clank but with lower pitches (0.8 and 0.9 instead of 1.6 and 1.0) and
        // a louder anvil (0.7 instead of 0.5).
        loc.getWorld().playSound(loc, Sound.BLOCK_ANVIL_LAND, masterVolume * 0.7f, 0.8f);
        loc.getWorld().playSound(loc, Sound.ITEM_ARMOR_EQUIP_NETHERITE, masterVolume * 1.0f, 0.9f);
        // The growl is held at 0.15 × masterVolume so it sits under the two clank sounds.
        loc.getWorld().playSound(loc, Sound.ENTITY_ENDER_DRAGON_GROWL, masterVolume * 0.15f, 1.8f);
    }

    /** Helmet flash burst. */
    public static void helmetFlash(Location loc, float masterVolume) {
        loc.getWorld().playSound(loc, Sound.ENTITY_GENERIC_EXPLODE, masterVolume * 0.6f, 1.4f);
        loc.getWorld().playSound(loc, Sound.BLOCK_BEACON_ACTIVATE, masterVolume * 1.0f, 1.2f);
    }

    /** Sword appearance shimmer. */
    public static void swordAppear(Location loc, float masterVolume) {
        loc.getWorld().playSound(loc, Sound.ITEM_TRIDENT_RIPTIDE_1, masterVolume * 0.7f, 1.2f);
        loc.getWorld().playSound(loc, Sound.BLOCK_ENCHANTMENT_TABLE_USE, masterVolume * 0.6f, 1.4f);
    }

    /** Sword catch cue. */
    public static void swordCatch(Location loc, float masterVolume) {
        loc.getWorld().playSound(loc, Sound.ITEM_TRIDENT_HIT_GROUND, masterVolume * 0.5f, 1.6f);
        loc.getWorld().playSound(loc, Sound.ENTITY_PLAYER_ATTACK_CRIT, masterVolume * 1.0f, 1.0f);
    }

    /** Landing impact. */
    public static void landing(Location loc, float masterVolume) {
        // Three layered sounds; with masterVolume 1.0 they play at volumes 0.5, 0.8 and 0.6.
        loc.getWorld().playSound(loc, Sound.ENTITY_LIGHTNING_BOLT_THUNDER, masterVolume * 0.5f, 1.0f);
        loc.getWorld().playSound(loc, Sound.BLOCK_BEACON_POWER_SELECT, masterVolume * 0.8f, 1.1f);
        loc.getWorld().playSound(loc, Sound.ENTITY_GENERIC_BIG_FALL, masterVolume * 0.6f, 1.3f);
    }
}
