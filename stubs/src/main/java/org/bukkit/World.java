// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;

/** A flat world holding its entities; sounds and lightning are printed, particles counted. */
public final class World {
    private final Server server;
    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Particle, Integer> particles = new EnumMap<>(Particle.class);

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public Server getServer() { return server; }

    public String getName() { return name; }

    public List<Entity> getEntities() { return List.copyOf(entities); }

    public Map<Particle, Integer> getParticleCounts() { return particles; }

    /** Adds the entity; a new one is printed as spawned. */
    public void addEntity(Entity entity, boolean spawned) {
        entities.add(entity);
        if (spawned) server.print(("spawned " + entity + " at " + entity.getLocation() + " " + entity.details()).trim());
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public void spawnParticle(Particle particle, Location location, int count) {
        // Particles are only counted per type here; the location, offsets, extra and data are
        // ignored, unlike Bukkit, which shows the particles to nearby players.
        particles.merge(particle, count, Integer::sum);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                              double offsetZ, double extra) {
        spawnParticle(particle, location, count);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                                  double offsetZ, T data) {
        spawnParticle(particle, location, count);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
                                  double offsetZ, double extra, T data) {
        spawnParticle(particle, location, count);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("sound " + sound + " at " + location);
    }

    /** The function configures the entity before it enters the world. */
    public <T extends Entity> T spawn(Location location, Class<T> type, Consumer<? super T> function) {
        Entity entity;
        // Only item and text displays can be spawned in this stub, and any other type throws,
        // unlike Bukkit.
        if (type == ItemDisplay.class) entity = new ItemDisplay(location);
        else if (type == TextDisplay.class) entity = new TextDisplay(location);
        else throw new IllegalArgumentException("The stand-in cannot spawn " + type.getSimpleName());
        T spawned = type.cast(entity);
        if (function != null) function.accept(spawned);
        addEntity(spawned, true);
        return spawned;
    }

    /** Entities whose body meets the box: living ones are 0.6 wide and 1.8 tall, others are points. */
    public Collection<Entity> getNearbyEntities(Location center, double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (!entity.isValid()) continue;
            Location at = entity.getLocation();
            double half = entity instanceof LivingEntity ? 0.3 : 0;
            double height = entity instanceof LivingEntity ? 1.8 : 0;
            if (at.getX() + half >= center.getX() - x && at.getX() - half <= center.getX() + x
                    && at.getY() + height >= center.getY() - y && at.getY() <= center.getY() + y
                    && at.getZ() + half >= center.getZ() - z && at.getZ() - half <= center.getZ() + z) {
                found.add(entity);
            }
        }
        return found;
    }

    /**
     * No lightning entity is created here, and nothing is damaged or set alight, unlike Bukkit's
     * strike.
     */
    public void strikeLightning(Location location) { server.print("lightning at " + location); }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // The item is placed exactly at the location, without the random offset that Bukkit adds
        // to a natural drop.
        Item dropped = new Item(location, item);
        addEntity(dropped, true);
        return dropped;
    }
}
