package me.obranor.displays;

import org.bukkit.Location;
import org.bukkit.entity.Display;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Transformation;
import org.joml.AxisAngle4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Utility for spawning / manipulating {@link ItemDisplay} entities.
 */
public final class DisplayFactory {

    private DisplayFactory() { }

    /**
     * Spawns a fixed-transform item display configured for animations.
     * @param location spawn location
     * @param item visual item
     * @return spawned {@link ItemDisplay}
     */
    public static ItemDisplay spawn(Location location, ItemStack item) {
        // The configurator runs before the entity is added to the world, so it appears fully set
        // up from the first frame.
        return location.getWorld().spawn(location, ItemDisplay.class, display -> {
            display.setItemStack(item);
            display.setBillboard(Display.Billboard.FIXED);
            display.setBrightness(new Display.Brightness(15, 15));
            display.setGlowing(true);
            // Not persistent: the display is not saved with the chunk and vanishes on unload or
            // restart instead of lingering.
            display.setPersistent(false);
            // Transform and position changes blend over 3 ticks (0.15 s) instead of snapping; a
            // delay of 0 starts each blend immediately. Each transform change below sets it again,
            // since a change blends only when the interpolation is restarted.
            display.setInterpolationDuration(3);
            display.setInterpolationDelay(0);
            display.setTeleportDuration(3);
            display.setItemDisplayTransform(ItemDisplay.ItemDisplayTransform.FIXED);
        });
    }

    /**
     * Move display to a new point setting the yaw and pitch based on a direction.
     * @param display display entity
     * @param target desired world location (will be interpolated by Paper)
     * @param faceDir direction vector to face; length > 0
     */
    public static void moveAndOrient(ItemDisplay display, Location target, Vector3f faceDir) {
        // Null or removed displays are ignored, so callers may keep calling after the entity is
        // gone.
        if (display == null || !display.isValid()) return;
        display.teleport(target);

        // Yaw 0 faces +Z: a direction of (1,0,0) gives atan2(-1,0) = -90 degrees. asin needs y
        // within [-1,1], so faceDir should be unit length; otherwise the pitch is NaN.
        float yawDeg = (float) Math.toDegrees(Math.atan2(-faceDir.x(), faceDir.z()));
        float pitchDeg = (float) Math.toDegrees(Math.asin(-faceDir.y()));

        Transformation t = display.getTransformation();
        // Yaw about Y, then pitch about the turned X axis. Entity yaw turns clockwise seen from
        // above and rotateY counter-clockwise, so the yaw is negated.
        Quaternionf left = new Quaternionf()
                .rotateY((float) Math.toRadians(-yawDeg))
                .rotateX((float) Math.toRadians(pitchDeg));

        // Only the left rotation changes. Translation, scale and right rotation carry over, so
        // this and setScale can run in either order.
        display.setInterpolationDelay(0);
        display.setTransformation(new Transformation(
                t.getTranslation(),
                left,
                t.getScale(),
                t.getRightRotation() // keep existing right rotation (often identity)
        ));
    }

    /**
     * Move without updating rotation.
     * @param display display
     * @param target new location
     */
    public static void moveTo(ItemDisplay display, Location target) {
        if (display == null || !display.isValid()) return;
        display.teleport(target);
    }

    /**
     * Replace the left rotation with a rotation around the Y axis.
     * @param display display
     * @param yawRadians yaw angle in radians
     */
    public static void setYawRotation(ItemDisplay display, float yawRadians) {
        if (display == null || !display.isValid()) return;
        Transformation t = display.getTransformation();
        // Replaces the whole left rotation, discarding any pitch set by moveAndOrient.
        Quaternionf rot = new Quaternionf(new AxisAngle4f(yawRadians, 0, 1, 0));
        display.setInterpolationDelay(0);
        display.setTransformation(new Transformation(
                t.getTranslation(),
                rot,
                t.getScale(),
                t.getRightRotation()
        ));
    }

    /**
     * Set uniform scale.
     * @param display display
     * @param scale scale factor
     */
    public static void setScale(ItemDisplay display, float scale) {
        if (display == null || !display.isValid()) return;
        Transformation t = display.getTransformation();
        display.setInterpolationDelay(0);
        display.setTransformation(new Transformation(
                t.getTranslation(),
                t.getLeftRotation(),
                new Vector3f(scale, scale, scale),
                t.getRightRotation()
        ));
    }

    /**
     * Remove display.
     * @param display display
     */
    public static void remove(ItemDisplay display) {
        if (display != null && display.isValid()) {
            display.remove();
        }
    }
}
