/*
 * Each lifecycle handler funnels into cancelIfTransforming, which looks up the running sequence by
 * UUID and cancels it with a short reason string. The three guard handlers instead cancel the
 * event itself while isTransforming is true. Quit also reverts cosmetics after cancelling, and
 * join calls resumeArmorPulse for every joining player.
 */
package me.obranor.listeners;

import me.obranor.managers.TransformationManager;
import me.obranor.transformation.TransformationSequence;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Cancels an in-progress transformation sequence when the player dies, disconnects,
 * changes worlds, or takes void damage, and blocks attacking, dropping items and
 * inventory clicks while a transformation is in progress. A transformed player who joins again
 * gets the armour pulse back.
 */
public final class PlayerStateListener implements Listener {

    private final TransformationManager transformationManager;

    public PlayerStateListener(TransformationManager transformationManager) {
        this.transformationManager = transformationManager;
    }

    /**
     * MONITOR runs after every other priority, so AmuletListener's default-priority death revert
     * has already happened. This handler leaves the event itself untouched.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onDeath(PlayerDeathEvent event) {
        cancelIfTransforming(event.getEntity(), "death");
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent event) {
        // The sequence is cancelled before cosmetics are reverted, and the revert runs even when
        // no sequence was found.
        cancelIfTransforming(event.getPlayer(), "disconnect");
        transformationManager.revertCosmetics(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        transformationManager.resumeArmorPulse(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onWorldChange(PlayerChangedWorldEvent event) {
        cancelIfTransforming(event.getPlayer(), "world-change");
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onVoidDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // Only void damage cancels a sequence; other damage to a transforming player goes through.
        if (event.getCause() != EntityDamageEvent.DamageCause.VOID) {
            return;
        }
        cancelIfTransforming(player, "void");
    }

    @EventHandler
    public void onAttack(EntityDamageByEntityEvent event) {
        // Only direct player hits are blocked. A projectile shot by a transforming player has the
        // projectile as damager and is not matched.
        if (event.getDamager() instanceof Player attacker) {
            if (transformationManager.isTransforming(attacker.getUniqueId())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onDropItem(PlayerDropItemEvent event) {
        if (transformationManager.isTransforming(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (event.getWhoClicked() instanceof Player player) {
            if (transformationManager.isTransforming(player.getUniqueId())) {
                event.setCancelled(true);
            }
        }
    }

    private void cancelIfTransforming(Player player, String reason) {
        TransformationSequence sequence = transformationManager.get(player.getUniqueId());
        // A null result means no sequence is registered for the player, which is the normal case
        // outside a transformation.
        if (sequence != null) {
            sequence.cancel(reason);
        }
    }
}
