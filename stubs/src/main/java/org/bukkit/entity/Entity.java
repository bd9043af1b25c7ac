// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

/** An entity in a world. Velocity, fire and fall distance are only kept: there is no physics. */
public class Entity extends CommandSender {
    private final int entityId;
    private final UUID uniqueId;
    private final String type;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean removed;
    private boolean glowing;
    private boolean persistent = true;
    private boolean invulnerable;
    private int fireTicks;
    private float fallDistance;

    protected Entity(Location location, String type, String name, UUID uniqueId) {
        super(location.getWorld().getServer(), name);
        this.entityId = getServer().nextEntityId();
        this.uniqueId = uniqueId;
        this.type = type;
        this.location = location.clone();
    }

    public int getEntityId() { return entityId; }

    public UUID getUniqueId() { return uniqueId; }

    /** The entity's kind in lower case, as the console prints it. */
    public String getKind() { return type; }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location.clone(); }

    public boolean teleport(Location target) {
        World from = getWorld();
        location = target.clone();
        if (from != target.getWorld()) {
            from.removeEntity(this);
            target.getWorld().addEntity(this, false);
        }
        return true;
    }

    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

    public boolean isDead() { return removed; }

    public boolean isValid() { return !isDead(); }

    public void remove() {
        if (removed) return;
        removed = true;
        getWorld().removeEntity(this);
        getServer().print("removed " + this);
    }

    public void setGlowing(boolean glowing) { this.glowing = glowing; }

    public void setPersistent(boolean persistent) { this.persistent = persistent; }

    public boolean isInvulnerable() { return invulnerable; }

    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public int getFireTicks() { return fireTicks; }

    public void setFireTicks(int ticks) { this.fireTicks = ticks; }

    public void setFallDistance(float distance) { this.fallDistance = distance; }

    /** What the console's entities listing adds after the position. */
    public String details() { return ""; }

    @Override
    public String toString() { return "#" + entityId + " " + type; }
}
