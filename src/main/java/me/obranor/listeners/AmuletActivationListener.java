/*
 * Starts the cinematic transformation when a sneaking player right-clicks with the amulet in the
 * main hand. The handler filters the click, then checks permission, an already running sequence
 * and the cooldown in that order, and each failed check ends with a configured chat message. If
 * all pass, it shows the activation chat line and title and builds a session from the held slot
 * and the configured orbit bounds. It then registers the sequence with the manager under the
 * player's UUID and starts it as a per-tick timer.
 */
package me.obranor.listeners;

import java.time.Duration;

import me.obranor.DaylightOfDestiny;
import me.obranor.config.PluginConfig;
import me.obranor.cooldown.CooldownManager;
import me.obranor.items.AmuletItem;
import me.obranor.managers.TransformationManager;
import me.obranor.transformation.TransformationSequence;
import me.obranor.transformation.TransformationSession;

import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.title.Title;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public final class AmuletActivationListener implements Listener {

    private final DaylightOfDestiny plugin;
    private final PluginConfig config;
    private final TransformationManager transformationManager;
    private final CooldownManager cooldownManager;

    public AmuletActivationListener(DaylightOfDestiny plugin,
                                    TransformationManager transformationManager,
                                    CooldownManager cooldownManager) {
        this.plugin = plugin;
        // The config reference is read once at construction and reused for every click.
        this.config = plugin.getPluginConfig();
        this.transformationManager = transformationManager;
        this.cooldownManager = cooldownManager;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Bukkit fires this event once per hand, so ignoring the off-hand pass keeps one click
        // from being handled twice.
        if (event.getHand() != EquipmentSlot.HAND) {
            return;
        }
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        Player player = event.getPlayer();
        if (!player.isSneaking()) {
            return;
        }

        ItemStack item = player.getInventory().getItemInMainHand();
        if (!AmuletItem.isAmulet(item)) {
            return;
        }

        // Cancelled before the permission, transforming and cooldown checks, so even a refused
        // activation suppresses the normal item or block use.
        event.setCancelled(true);

        if (!player.hasPermission("daylightofdestiny.use")) {
            player.sendMessage(config.message("missing-permission"));
            return;
        }

        if (transformationManager.isTransforming(player.getUniqueId())) {
            player.sendMessage(config.message("already-transforming"));
            return;
        }

        if (cooldownManager.isOnCooldown(player.getUniqueId())) {
            long remaining = cooldownManager.remainingSeconds(player.getUniqueId());
            // Only the literal %seconds% placeholder is replaced, with the whole-second count:
            // "Wait %seconds%s" with 12 left becomes "Wait 12s".
            player.sendMessage(config.message("on-cooldown")
                    .replaceText(b -> b.matchLiteral("%seconds%").replacement(String.valueOf(remaining))));
            return;
        }

        // colorIfAbsent applies blue only where the configured message sets no colour of its own.
        player.sendMessage(config.message("activation-chat").colorIfAbsent(NamedTextColor.BLUE));
        // Title times are configured in ticks and converted at 50 ms per tick, so a fade-in of 10
        // becomes 500 ms.
        player.showTitle(Title.title(
                config.activationTitle(),
                config.activationSubtitle(),
                Title.Times.times(
                        Duration.ofMillis(config.titleFadeIn() * 50L),
                        Duration.ofMillis(config.titleStay() * 50L),
                        Duration.ofMillis(config.titleFadeOut() * 50L)
                )
        ));

        // Get the player's active hotbar slot before transformation starts
        int slot = player.getInventory().getHeldItemSlot();
        TransformationSession session = new TransformationSession(
                player,
                slot,
                config.orbitMinRadius(),
                config.orbitMaxRadius(),
                config.orbitMinHeight(),
                config.orbitMaxHeight()
        );
        TransformationSequence sequence = new TransformationSequence(plugin, transformationManager, cooldownManager, session);
        // Registered under the same UUID that isTransforming and the manager's get lookup use, and
        // before the timer starts.
        transformationManager.register(player.getUniqueId(), sequence);
        // Delay 0 and period 1 make the sequence run from the next server tick and then once every
        // tick.
        sequence.runTaskTimer(plugin, 0L, 1L);
    }
}
