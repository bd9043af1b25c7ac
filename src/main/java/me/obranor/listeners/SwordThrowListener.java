package me.obranor.listeners;

import me.obranor.DaylightOfDestiny;
import me.obranor.displays.DisplayFactory;
import me.obranor.managers.TransformationManager;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Handles throwing and retrieving the sword.
 * <ul>
 *   <li>Right-clicking the hilt throws it forward</li>
 *   <li>Striking a target deals <b>24 damage (12 hearts)</b></li>
 *   <li>If nothing is hit, it auto-returns to the thrower</li>
 *   <li>While in flight, the player's hand slot is left empty</li>
 *   <li>On return the sword is re-equipped to the player's hand, or added to the inventory if the hand is taken</li>
 * </ul>
 */
public class SwordThrowListener implements Listener {

    private final DaylightOfDestiny plugin;
    private final TransformationManager transformationManager;

    /** Damage of a thrown sword hit (12 hearts). */
    private static final double SWORD_THROW_DAMAGE = 24.0;
    /**
     * 20 ticks at 1.3 blocks per tick carries the sword at most 26 blocks out.
     */
    private static final int    MAX_FLIGHT_TICKS    = 20;   // ~1 sec outward
    private static final double TRAVEL_SPEED        = 1.3;  // blocks/tick

    public SwordThrowListener(DaylightOfDestiny plugin,
                              TransformationManager transformationManager) {
        this.plugin = plugin;
        this.transformationManager = transformationManager;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only accept right-click in MAIN_HAND to prevent the event firing twice
        if (event.getHand() != org.bukkit.inventory.EquipmentSlot.HAND) return;

        Player player = event.getPlayer();
        Action action = event.getAction();

        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) return;

        // Skip if the player is holding the Daylight or Darkness Core in their off-hand
        org.bukkit.inventory.ItemStack offHand = player.getInventory().getItemInOffHand();
        // A core in the off hand means the click belongs to the revert handling, so nothing is
        // thrown.
        if (offHand != null && offHand.hasItemMeta()) {
            org.bukkit.persistence.PersistentDataContainer pdc = offHand.getItemMeta().getPersistentDataContainer();
            if (pdc.has(me.obranor.items.ItemKeys.CORE, PersistentDataType.BYTE) || 
                pdc.has(me.obranor.items.ItemKeys.DARKNESS_CORE, PersistentDataType.BYTE)) {
                return;
            }
        }

        org.bukkit.inventory.ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || !item.hasItemMeta()) return;

        org.bukkit.persistence.PersistentDataContainer pdc =
                item.getItemMeta().getPersistentDataContainer();
        if (!pdc.has(me.obranor.items.ItemKeys.SWORD, PersistentDataType.BYTE)) return;

        event.setCancelled(true);

        // ---- Remove sword from hand and launch ----
        final org.bukkit.inventory.ItemStack swordClone = item.clone();
        // The hand stays empty during flight, so the sword cannot be thrown a second time
        // meanwhile.
        player.getInventory().setItemInMainHand(null);

        final Location loc = player.getEyeLocation();
        final Vector   direction = loc.getDirection().normalize();

        ItemDisplay display = DisplayFactory.spawn(loc, swordClone);
        if (display == null) {
            // Failed to spawn; restore sword
            player.getInventory().setItemInMainHand(swordClone);
            return;
        }
        // Interpolates each teleport over one tick, so the per-tick moves render smoothly.
        display.setTeleportDuration(1);

        // Throw sound
        player.getWorld().playSound(loc, Sound.ITEM_TRIDENT_THROW, 1.5f, 0.8f);

        new BukkitRunnable() {
            // Flight state lives in the runnable, so each throw gets its own position, tick count
            // and spin.
            int flightTicks = 0;
            Location currentLoc = loc.clone();
            float spinAngle = 0f;

            @Override
            public void run() {
                // Safety guard
                if (!player.isOnline() || display.isDead()) {
                    // An offline player or a removed display ends the throw with forceDrop set.
                    finishThrow(display, player, swordClone, true);
                    cancel();
                    return;
                }

                flightTicks++;

                // Ticks 1 to 20 move outward; from tick 21 the sword homes back to the thrower's
                // eyes.
                if (flightTicks <= MAX_FLIGHT_TICKS) {
                    // ---- Outward flight phase ----
                    currentLoc.add(direction.clone().multiply(TRAVEL_SPEED));
                    display.teleport(currentLoc);
                    spinAngle += 0.5f;
                    DisplayFactory.setYawRotation(display, spinAngle);

                    spawnSwordTrail(currentLoc);

                    // Check for hostile collision
                    for (Entity entity : currentLoc.getWorld().getNearbyEntities(currentLoc, 1.2, 1.2, 1.2)) {
                        if (entity instanceof LivingEntity target && !entity.equals(player)) {
                            // 12 hearts of damage
                            target.damage(SWORD_THROW_DAMAGE, player);
                            // 120 ticks is 6 s of fire.
                            target.setFireTicks(120);

                            // Lightning + knockback for dramatic effect
                            currentLoc.getWorld().strikeLightning(target.getLocation());
                            // Knockback follows the throw direction scaled by 1.2, with vertical
                            // speed fixed at 0.4.
                            target.setVelocity(direction.clone().multiply(1.2).setY(0.4));

                            transformationManager.spawnImpactPulse(target.getLocation());
                            finishThrow(display, player, swordClone, false);
                            cancel();
                            return;
                        }
                    }

                    // Check for solid block
                    if (currentLoc.getBlock().getType().isSolid()) {
                        transformationManager.spawnImpactPulse(currentLoc);
                        finishThrow(display, player, swordClone, false);
                        cancel();
                        return;
                    }

                } else {
                    // ---- Return phase ----
                    Location targetLoc = player.getEyeLocation();
                    Vector returnDir = targetLoc.toVector().subtract(currentLoc.toVector());
                    double distance  = returnDir.length();

                    // The throw ends within 1.5 blocks of the eyes or at tick 35. That leaves at
                    // most 15 return ticks, covering 15 × 1.8 = 27 blocks, just over the 26-block
                    // maximum reach.
                    if (distance < 1.5 || flightTicks >= 35) {
                        finishThrow(display, player, swordClone, false);
                        cancel();
                        return;
                    }

                    // distance is at least 1.5 here, so normalizing never meets a zero vector. The
                    // return speed of 1.8 blocks per tick is faster than the outward 1.3.
                    returnDir.normalize();
                    currentLoc.add(returnDir.multiply(1.8));
                    display.teleport(currentLoc);
                    spinAngle += 0.8f;
                    DisplayFactory.setYawRotation(display, spinAngle);

                    spawnSwordTrail(currentLoc);
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    // ================= INTERNALS =================

    private void spawnSwordTrail(Location loc) {
        // Cyan dust plus soul-fire and end-rod particles, drawn at each tick's position in both
        // phases.
        loc.getWorld().spawnParticle(Particle.DUST, loc,
                8, 0.15, 0.15, 0.15, 0.0,
                new Particle.DustOptions(Color.fromRGB(0, 229, 255), 1.4f));
        loc.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME, loc, 3, 0.05, 0.05, 0.05, 0.02);
        loc.getWorld().spawnParticle(Particle.END_ROD, loc, 2, 0.08, 0.08, 0.08, 0.03);
    }

    /**
     * Removes the display and gives the sword back to the player's main hand.
     *
     * @param forceDrop if true, drop the sword on the ground (display gone or player offline)
     */
    private void finishThrow(ItemDisplay display, Player player,
                             org.bukkit.inventory.ItemStack swordItem, boolean forceDrop) {
        // The display is removed on every path, including those that give nothing back.
        DisplayFactory.remove(display);

        // An offline thrower still gets the forced drop below.
        if (!player.isOnline() && !forceDrop) return;

        // Only re-equip if the player is still transformed (sword still expected in hand)
        if (!transformationManager.isTransformed(player)) return;

        Location playerLoc = player.getLocation();
        playerLoc.getWorld().spawnParticle(Particle.DUST, playerLoc.clone().add(0, 1, 0),
                20, 0.3, 0.4, 0.3, 0.0,
                new Particle.DustOptions(Color.fromRGB(0, 229, 255), 1.5f));
        playerLoc.getWorld().spawnParticle(Particle.SOUL_FIRE_FLAME,
                playerLoc.clone().add(0, 1, 0), 15, 0.2, 0.4, 0.2, 0.04);
        playerLoc.getWorld().playSound(playerLoc, Sound.ITEM_TRIDENT_RETURN, 1.2f, 1.2f);

        if (forceDrop) {
            player.getWorld().dropItemNaturally(playerLoc, swordItem);
        } else {
            org.bukkit.inventory.ItemStack currentMainHand = player.getInventory().getItemInMainHand();
            // An empty or air main hand takes the sword directly. Otherwise it goes into the
            // inventory.
            if (currentMainHand == null || currentMainHand.getType().isAir()) {
                player.getInventory().setItemInMainHand(swordItem);
            } else {
                java.util.HashMap<Integer, org.bukkit.inventory.ItemStack> remaining = player.getInventory().addItem(swordItem);
                // A non-empty map from addItem means the sword did not fit, so it is dropped at
                // the player's position.
                if (!remaining.isEmpty()) {
                    player.getWorld().dropItemNaturally(playerLoc, swordItem);
                    player.sendMessage("§b§l[Daylight] §eYour inventory was full so your sword dropped!");
                }
            }
        }
    }
}
