/*
 * Spawns fixed particle patterns at a location, each public static method taking the world from
 * its Location and calling World.spawnParticle with a count, per-axis spread offsets and an extra
 * speed value. Dust colours come from two shared constants built once at class load, and no other
 * state is kept between calls. Every method calls methods on the result of getWorld(), so the
 * location passed in must carry a world.
 */
package me.obranor.particles;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;

/** Particle emission helpers. */
public final class ParticleEffects {

    /**
     * Private constructor keeps this static helper class from being instantiated elsewhere.
     */
    private ParticleEffects() {}

    /**
     * Shared blue dust (RGB 60, 140, 255) at size 1.4, passed as the data argument to every plain
     * DUST spawn below, since DUST needs such options.
     */
    private static final Particle.DustOptions BLUE_DUST =
            new Particle.DustOptions(Color.fromRGB(60, 140, 255), 1.4f);
    /**
     * Colour fade from a darker to a paler blue at size 1.2; only magicCircleRing uses it, as the
     * data DUST_COLOR_TRANSITION requires.
     */
    private static final Particle.DustTransition BLUE_DUST_SHIFT =
            new Particle.DustTransition(
                    Color.fromRGB(40, 90, 220),
                    Color.fromRGB(140, 220, 255),
                    1.2f);

    /** Subtle blue dust + end-rod sparkle. */
    public static void amuletGlow(Location loc) {
        var w = loc.getWorld();
        // Two end-rod particles spread by 0.15 per axis, with a near-zero speed so they barely
        // drift.
        w.spawnParticle(Particle.END_ROD, loc, 2, 0.15, 0.15, 0.15, 0.001);
        w.spawnParticle(Particle.DUST, loc, 3, 0.2, 0.2, 0.2, 0.0, BLUE_DUST);
    }

    /** One point of the magic circle ring. */
    public static void magicCircleRing(Location loc) {
        var w = loc.getWorld();
        w.spawnParticle(Particle.DUST_COLOR_TRANSITION, loc, 1, 0.0, 0.0, 0.0, 0.0, BLUE_DUST_SHIFT);
        w.spawnParticle(Particle.ENCHANT, loc, 2, 0.05, 0.05, 0.05, 0.3);
    }

    /** Single soul-fire flame wisp. */
    public static void soulSmoke(Location loc) {
        loc.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, loc, 1, 0.05, 0.05, 0.05, 0.005);
    }

    /** Small electric sparks. */
    public static void electricSpark(Location loc) {
        loc.getWorld().spawnParticle(Particle.ELECTRIC_SPARK, loc, 2, 0.1, 0.1, 0.1, 0.02);
    }

    /** Reverse-portal + blue dust burst. */
    public static void smokeBurst(Location loc) {
        var w = loc.getWorld();
        w.spawnParticle(Particle.REVERSE_PORTAL, loc, 20, 0.3, 0.4, 0.3, 0.5);
        w.spawnParticle(Particle.DUST, loc, 10, 0.25, 0.35, 0.25, 0.0, BLUE_DUST);
    }

    /** Single blue dust trail point. */
    public static void trail(Location loc) {
        loc.getWorld().spawnParticle(Particle.DUST, loc, 1, 0.0, 0.0, 0.0, 0.0, BLUE_DUST);
    }

    /** Dust, end-rod and glow burst on impact. */
    public static void impactBurst(Location loc) {
        var w = loc.getWorld();
        w.spawnParticle(Particle.DUST, loc, 18, 0.2, 0.2, 0.2, 0.0, BLUE_DUST);
        w.spawnParticle(Particle.END_ROD, loc, 6, 0.15, 0.15, 0.15, 0.02);
        w.spawnParticle(Particle.GLOW, loc, 8, 0.2, 0.2, 0.2, 0.01);
    }

    /** Strong white/blue flash with a small explosion. */
    public static void helmetFlash(Location loc) {
        var w = loc.getWorld();
        w.spawnParticle(Particle.END_ROD, loc, 40, 0.45, 0.45, 0.45, 0.08);
        w.spawnParticle(Particle.GLOW, loc, 30, 0.35, 0.35, 0.35, 0.02);
        w.spawnParticle(Particle.DUST, loc, 40, 0.4, 0.4, 0.4, 0.0, BLUE_DUST);
        w.spawnParticle(Particle.ENCHANT, loc, 40, 0.5, 0.5, 0.5, 1.0);
        w.spawnParticle(Particle.EXPLOSION, loc, 1);
    }

    /** Small enchant + dust sparkle around the sword. */
    public static void swordSparkle(Location loc) {
        var w = loc.getWorld();
        w.spawnParticle(Particle.ENCHANT, loc, 4, 0.1, 0.2, 0.1, 0.5);
        w.spawnParticle(Particle.DUST, loc, 2, 0.1, 0.1, 0.1, 0.0, BLUE_DUST);
    }

    /** Circular particle ring + explosion around the landing point. */
    public static void landingShockwave(Location center) {
        var w = center.getWorld();
        // The 36 points are spaced 2π/36 radians (10 degrees) apart; for example, i = 9 gives
        // angle π/2, so that point sits 2.2 blocks along +z and 0.1 above the centre.
        int points = 36;
        for (int i = 0; i < points; i++) {
            double angle = (2 * Math.PI * i) / points;
            // clone() leaves the caller's centre unchanged, because add() modifies the Location it
            // is called on.
            Location p = center.clone().add(Math.cos(angle) * 2.2, 0.1, Math.sin(angle) * 2.2);
            w.spawnParticle(Particle.DUST, p, 1, 0.0, 0.0, 0.0, 0.0, BLUE_DUST);
            w.spawnParticle(Particle.SOUL_FIRE_FLAME, p, 1, 0.0, 0.0, 0.0, 0.001);
        }
        w.spawnParticle(Particle.EXPLOSION, center, 1);
    }

    /** One aura point on a circle around the player, one block above the feet. */
    public static void auraTick(Location playerFeet, double angleRad, double radius) {
        // Only x and z come from the angle; with angleRad 0 and radius 1 the point lands one block
        // along +x from the feet. A caller that changes angleRad between calls moves the point
        // around the circle.
        double x = playerFeet.getX() + radius * Math.cos(angleRad);
        double z = playerFeet.getZ() + radius * Math.sin(angleRad);
        // Working on a clone leaves playerFeet untouched; y is taken from the feet and raised by
        // one block after x and z are set.
        Location p = playerFeet.clone();
        p.setX(x);
        p.setZ(z);
        p.add(0, 1.0, 0);
        playerFeet.getWorld().spawnParticle(Particle.DUST, p, 1, 0.0, 0.0, 0.0, 0.0, BLUE_DUST);
    }
}
