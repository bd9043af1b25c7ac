// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.util.Transformation;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Display extends Entity {
    public enum Billboard { FIXED, CENTER }

    public static class Brightness {
        private final int blockLight;
        private final int skyLight;

        public Brightness(int blockLight, int skyLight) {
            this.blockLight = blockLight;
            this.skyLight = skyLight;
        }
    }

    private Transformation transformation =
            new Transformation(new Vector3f(), new Quaternionf(), new Vector3f(1, 1, 1), new Quaternionf());
    private Billboard billboard = Billboard.FIXED;
    private Brightness brightness;
    private int interpolationDuration;
    private int interpolationDelay;
    private int teleportDuration;
    /** Set by setInterpolationDelay: the client blends the next transformation change. */
    private boolean interpolationRestarted;

    protected Display(Location location, String type) { super(location, type, type, java.util.UUID.randomUUID()); }

    public Transformation getTransformation() {
        return new Transformation(transformation.getTranslation(), transformation.getLeftRotation(),
                transformation.getScale(), transformation.getRightRotation());
    }

    /** A change blends only when the interpolation delay was set since the last one; else it snaps. */
    public void setTransformation(Transformation transformation) {
        if (!interpolationRestarted) getServer().print(this + " transformation snaps");
        interpolationRestarted = false;
        this.transformation = transformation;
    }

    public void setBillboard(Billboard billboard) { this.billboard = billboard; }

    public void setBrightness(Brightness brightness) { this.brightness = brightness; }

    public void setInterpolationDuration(int ticks) { this.interpolationDuration = ticks; }

    public void setInterpolationDelay(int ticks) {
        this.interpolationDelay = ticks;
        interpolationRestarted = true;
    }

    public void setTeleportDuration(int ticks) { this.teleportDuration = ticks; }
}
