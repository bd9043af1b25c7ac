// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** A mob or player with 20 health; its body is 0.6 wide and 1.8 tall above its position. */
public class LivingEntity extends Entity {
    private final double eyeHeight;
    private final EntityEquipment equipment = new EntityEquipment();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private double health = 20;
    private boolean dead;

    /** A mob, such as the console's zombie. */
    public LivingEntity(Location location, String type) { this(location, type, type, UUID.randomUUID(), 1.74); }

    protected LivingEntity(Location location, String type, String name, UUID uniqueId, double eyeHeight) {
        super(location, type, name, uniqueId);
        this.eyeHeight = eyeHeight;
    }

    public Location getEyeLocation() { return getLocation().add(0, eyeHeight, 0); }

    public EntityEquipment getEquipment() { return equipment; }

    public double getHealth() { return health; }

    @Override
    public boolean isDead() { return dead || super.isDead(); }

    /** Fires a cancellable EntityDamageByEntityEvent first; a cancelled one applies nothing. */
    public void damage(double amount, Entity source) {
        damage(new EntityDamageByEntityEvent(source, this, EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount));
    }

    /** Fires the event and applies its damage unless a handler cancelled it. */
    public void damage(EntityDamageEvent event) {
        if (isDead()) return;
        getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        health = Math.max(0, health - event.getDamage());
        String by = event instanceof EntityDamageByEntityEvent e ? " by " + e.getDamager().getName() : "";
        getServer().print(this + " damaged " + event.getDamage() + by + " (" + event.getCause() + "), health " + health);
        if (health <= 0) die();
    }

    /** Health 0 kills. */
    public void setHealth(double health) {
        this.health = health;
        if (health <= 0 && !dead) die();
    }

    protected void die() {
        dead = true;
        getServer().print(this + " killed");
        if (!(this instanceof Player)) getWorld().removeEntity(this);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }

    @Override
    public String details() { return "health " + health; }
}
