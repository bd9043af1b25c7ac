package me.obranor.util;

import org.bukkit.Location;

/** Interpolation, easing and circle helpers for the transformation cinematic. */
public final class OrbitMath {
    private OrbitMath() {}

    public static double clamp01(double t) {
        return Math.max(0.0, Math.min(1.0, t));
    }

    public static double lerp(double from, double to, double t) {
        return from + (to - from) * t;
    }

    /** Smoothstep: slow at both ends. */
    public static double easeInOut(double t) {
        return t * t * (3 - 2 * t);
    }

    public static double easeInCubic(double t) {
        return t * t * t;
    }

    public static double easeOutCubic(double t) {
        double inv = 1 - t;
        return 1 - inv * inv * inv;
    }

    /**
     * The point at the angle (radians, from +X towards +Z) on the circle of the given radius around
     * center, raised by height. center is not changed.
     */
    public static Location orbitPoint(Location center, double angle, double radius, double height) {
        return center.clone().add(Math.cos(angle) * radius, height, Math.sin(angle) * radius);
    }

    /** The point t of the way from one location to the other, keeping from's world and facing. */
    public static Location lerpLocation(Location from, Location to, double t) {
        return from.clone().add((to.getX() - from.getX()) * t, (to.getY() - from.getY()) * t, (to.getZ() - from.getZ()) * t);
    }
}
