/*
 * Handles right clicks with the plugin's tagged items and strips transformation items from death
 * drops. A click first passes the revert check, which reads the off-hand. It then passes the
 * amulet, darkness amulet and eclipse sword checks, in that order, against the item used in the
 * event. Each matching branch cancels the event and returns, so at most one acts per hand pass.
 * Transformation state and reverting belong to the manager, and this class only picks the manager
 * call and sends the chat line.
 */
package me.obranor.listeners;

import me.obranor.DaylightOfDestiny;
import me.obranor.cooldown.CooldownManager;
import me.obranor.managers.TransformationManager;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class AmuletListener implements Listener {

    private final DaylightOfDestiny plugin;
    private final TransformationManager transformationManager;
    private final CooldownManager cooldownManager;

    public AmuletListener(DaylightOfDestiny plugin,
                          TransformationManager transformationManager,
                          CooldownManager cooldownManager) {
        this.plugin = plugin;
        this.transformationManager = transformationManager;
        this.cooldownManager = cooldownManager;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        // Item used in this interaction
        ItemStack item = event.getItem();

        Action action = event.getAction();
        // Only right clicks go on; left clicks and physical triggers end here.
        if (action != Action.RIGHT_CLICK_AIR && action != Action.RIGHT_CLICK_BLOCK) return;

        // ================= REVERT TRANSFORMATION CHECK =================
        if (player.isSneaking() && event.getHand() == EquipmentSlot.OFF_HAND) {
            // Reads the off-hand slot directly, so on a sneaking right click the revert fires on
            // the off-hand pass whatever is in the main hand. It also takes precedence over every
            // item branch below.
            ItemStack offHandItem = player.getInventory().getItemInOffHand();
            if (offHandItem != null && offHandItem.hasItemMeta()) {
                boolean isDaylightCore = offHandItem.getItemMeta().getPersistentDataContainer().has(
                        me.obranor.items.ItemKeys.CORE,
                        PersistentDataType.BYTE
                );
                boolean isDarknessCore = offHandItem.getItemMeta().getPersistentDataContainer().has(
                        me.obranor.items.ItemKeys.DARKNESS_CORE,
                        PersistentDataType.BYTE
                );
                // Either core tag alone is enough, and the revert is requested without checking
                // whether the player is transformed.
                if (isDaylightCore || isDarknessCore) {
                    event.setCancelled(true);
                    transformationManager.revertTransformation(player);
                    player.sendMessage("§b§l[Daylight] §eYou reverted your transformation!");
                    return;
                }
            }
        }

        // An empty hand gives a null item, and an item without meta carries no tags, so both end
        // here.
        if (item == null || !item.hasItemMeta()) return;

        // Non-sneaking clicks in either hand, and sneaking off-hand clicks, start the
        // transformation here.
        if (item.getItemMeta().getPersistentDataContainer().has(me.obranor.items.ItemKeys.AMULET, PersistentDataType.BYTE)) {
            // A sneaking main-hand click starts the cinematic instead (AmuletActivationListener).
            if (player.isSneaking() && event.getHand() == EquipmentSlot.HAND) return;
            // Right click – start transformation
            event.setCancelled(true);

            // Uses isTransformed, the finished state, not isTransforming, the running-sequence
            // check the activation listener uses.
            if (transformationManager.isTransformed(player)) {
                player.sendMessage("§cYou are already transformed!");
                return;
            }

            transformationManager.startTransformation(player);
            player.sendMessage("§b§l[Daylight] §eFor the Glory of Merlin, Daylight is yours to command!");
            return;
        }

        // Unlike the amulet branch, this has no sneak or hand filter, so any right-click pass
        // holding the darkness amulet reaches it.
        if (item.getItemMeta().getPersistentDataContainer().has(me.obranor.items.ItemKeys.DARKNESS_AMULET, PersistentDataType.BYTE)) {
            // Right click – start darkness transformation
            event.setCancelled(true);

            if (transformationManager.isTransformed(player)) {
                player.sendMessage("§cYou are already transformed!");
                return;
            }

            transformationManager.startDarknessTransformation(player);
            player.sendMessage("§c§l[Eclipse] §4For the Doom of Gunmar, Eclipse is yours to command!");
            return;
        }

        // Only the sword tag is checked, so using the surge does not require being transformed.
        if (item.getItemMeta().getPersistentDataContainer().has(me.obranor.items.ItemKeys.ECLIPSE_SWORD, PersistentDataType.BYTE)) {
            // Check if held in main hand
            if (event.getHand() != EquipmentSlot.HAND) return;
            
            // Right click – activate Berserk Surge
            event.setCancelled(true);

            // Cooldown check
            if (cooldownManager.isOnCooldown(player.getUniqueId(), "ECLIPSE_SURGE")) {
                // Remaining seconds for the "ECLIPSE_SURGE" key, kept apart from the activation
                // cooldown queried by UUID alone.
                long left = cooldownManager.getRemainingSeconds(player.getUniqueId(), "ECLIPSE_SURGE");
                player.sendMessage("§c§l[Eclipse] §7Berserk Surge on cooldown for §e" + left + "s§7!");
                return;
            }

            // Apply potion effects
            player.addPotionEffect(new org.bukkit.potion.PotionEffect(org.bukkit.potion.PotionEffectType.STRENGTH, 400, 1)); // Strength II
            // Durations are in ticks and amplifiers count from 0: 400 ticks gives 20 s of Strength
            // and Speed, 200 ticks gives 10 s of Regeneration, and amplifier 1 is level II.
            player.addPotionEffect(new org.bukkit.potion.PotionEffect(org.bukkit.potion.PotionEffectType.REGENERATION, 200, 1)); // Regen II
            player.addPotionEffect(new org.bukkit.potion.PotionEffect(org.bukkit.potion.PotionEffectType.SPEED, 400, 1)); // Speed II

            // Cooldown 60 seconds
            cooldownManager.setCooldown(player.getUniqueId(), "ECLIPSE_SURGE", 60);

            // Visual/Sonic details
            Location loc = player.getLocation();
            loc.getWorld().playSound(loc, Sound.ENTITY_WITHER_SPAWN, 1.0f, 1.2f);
            // Forty red dust particles appear one block above the feet, spread 0.4 wide and 0.8
            // tall.
            loc.getWorld().spawnParticle(Particle.DUST, loc.clone().add(0, 1, 0), 40, 0.4, 0.8, 0.4, 0.0,
                    new Particle.DustOptions(Color.fromRGB(255, 0, 0), 1.6f));

            player.sendMessage("§c§l[Eclipse] §4You released the Berserk Surge of Gunmar!");
            return;
        }


    }

    // ================= DEATH DE-TRANSFORMATION =================

    @EventHandler
    public void onPlayerDeath(org.bukkit.event.entity.PlayerDeathEvent event) {
        // PlayerStateListener also handles this event at MONITOR priority, so it runs after this
        // revert and cancels any in-progress sequence.
        Player player = event.getEntity();
        // Only finished transformations are handled, so a player dying mid-sequence keeps all
        // drops here.
        if (transformationManager.isTransformed(player)) {
            // Strip the custom items from death drops and revert state before game engine processes respawn
            transformationManager.revertTransformation(player);
            event.getDrops().removeIf(drop -> {
                // A drop without meta carries no tag and is kept; everything not tagged as armour,
                // either sword or either core also still drops.
                if (drop == null || !drop.hasItemMeta()) return false;
                org.bukkit.persistence.PersistentDataContainer pdc = drop.getItemMeta().getPersistentDataContainer();
                return pdc.has(me.obranor.items.ItemKeys.ARMOR, PersistentDataType.BYTE) ||
                        pdc.has(me.obranor.items.ItemKeys.SWORD, PersistentDataType.BYTE) ||
                        pdc.has(me.obranor.items.ItemKeys.ECLIPSE_SWORD, PersistentDataType.BYTE) ||
                        pdc.has(me.obranor.items.ItemKeys.CORE, PersistentDataType.BYTE) ||
                        pdc.has(me.obranor.items.ItemKeys.DARKNESS_CORE, PersistentDataType.BYTE);
            });
            player.sendMessage("§c§l[Daylight] §7Your transformation was broken by death!");
        }
    }
}
