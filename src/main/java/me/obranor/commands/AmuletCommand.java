/*
 * Gives an amulet item to a player who runs the command and has the daylight.admin permission or
 * operator status. onCommand picks the item from the first argument, and onTabComplete suggests
 * the two listed argument values for that position.
 */
package me.obranor.commands;

import java.util.ArrayList;
import java.util.List;

import me.obranor.DaylightOfDestiny;
import me.obranor.items.ItemFactory;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles {@code /amulet daylight} and {@code /amulet eclipse}.
 * Spawns the corresponding Amulet Item into the command sender's inventory.
 */
public class AmuletCommand implements CommandExecutor, TabCompleter {

    private final DaylightOfDestiny plugin;

    public AmuletCommand(DaylightOfDestiny plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true, so Bukkit never prints the plugin.yml usage text; every error path
     * sends its own message instead. Only args[0] is read and extra arguments are ignored, so
     * "/amulet eclipse foo" still gives the eclipse amulet.
     */
    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Handle Player sender
        if (sender instanceof Player player) {

            // Permission check
            if (!player.hasPermission("daylight.admin") && !player.isOp()) {
                player.sendMessage("§cYou do not have permission to use this command!");
                return true;
            }

            // Default to Daylight amulet if no args
            if (args.length == 0 || args[0].equalsIgnoreCase("daylight")) {
                // With a full inventory, whatever addItem cannot place drops at the player's feet.
                player.getInventory().addItem(ItemFactory.getDaylightAmulet())
                        .values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
                player.sendMessage("§b§l[Daylight] §fYou have received the Amulet of Daylight!");
                return true;
            }

            // Eclipse amulet
            if (args[0].equalsIgnoreCase("eclipse") || args[0].equalsIgnoreCase("darkness")) {
                // Whatever addItem cannot store is dropped at the player's location, as in the
                // daylight branch.
                player.getInventory().addItem(ItemFactory.getAmuletOfEclipse())
                        .values().forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left));
                player.sendMessage("§c§l[Eclipse] §fYou have received the Amulet of Eclipse!");
                return true;
            }

            // Invalid argument
            player.sendMessage("§cUsage: /" + label + " [daylight|eclipse]");
            // Any other first argument, such as "sun", ends here and gives no item.
            return true;
        }

        // Non-player sender (console/command block)
        sender.sendMessage("Only players can execute this command!");
        return true;
    }

    /**
     * Returning an empty list rather than null keeps Bukkit from falling back to suggesting online
     * player names.
     */
    @Nullable
    @Override
    public List<String> onTabComplete(
            @NotNull CommandSender sender,
            @NotNull Command command,
            @NotNull String label,
            @NotNull String[] args) {

        // Matching is by lowercase prefix: "" yields both options, "E" yields only eclipse, and
        // "x" yields an empty list.
        if (args.length == 1) {
            List<String> options = new ArrayList<>();
            String input = args[0].toLowerCase();

            if ("daylight".startsWith(input)) {
                options.add("daylight");
            }
            if ("eclipse".startsWith(input)) {
                options.add("eclipse");
            }
            return options;
        }

        // No tab completion for more than one argument
        return List.of();
    }
}
