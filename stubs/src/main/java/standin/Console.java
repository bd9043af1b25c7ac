// Part of the stand-in server in stubs/ (see README): the console that plays the players' part.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.potion.PotionEffect;

/** Runs console lines, one at a time; results go to the server's output. */
public final class Console {
    private final Server server;

    public Console(Server server) { this.server = server; }

    public void execute(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty()) return;
        try {
            switch (words[0]) {
                case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
                case "spawn" -> {
                    World world = server.getWorld("world");
                    world.addEntity(new LivingEntity(new Location(world, Double.parseDouble(words[2]),
                            Double.parseDouble(words[3]), Double.parseDouble(words[4])), words[1]), true);
                }
                case "tick" -> {
                    int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                    for (int i = 0; i < ticks; i++) server.tick();
                }
                case "entities" -> entities();
                case "console" -> server.dispatchCommand(server.getConsoleSender(), rest(line, 1).substring(1));
                default -> {
                    Player player = server.getPlayer(words[0]);
                    if (player == null) server.print("no such player or console line: " + line);
                    else playerLine(player, words, line);
                }
            }
        } catch (RuntimeException e) {
            server.print("bad console line: " + line + " (" + e + ")");
        }
    }

    private static String rest(String line, int skipWords) {
        return line.trim().split("\\s+", skipWords + 1)[skipWords];
    }

    private void playerLine(Player player, String[] words, String line) {
        PlayerInventory inventory = player.getInventory();
        if (words[1].startsWith("/")) {
            server.dispatchCommand(player, rest(line, 1).substring(1));
            return;
        }
        switch (words[1]) {
            case "tab" -> player.sendMessage("tab: " + String.join(", ",
                    server.tabComplete(player, rest(line, 2).substring(1))));
            case "sneak", "unsneak" -> player.setSneaking(words[1].equals("sneak"));
            case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(words[2]));
            // No hand-swap event is fired here, whereas in the game the swap-hands key fires
            // PlayerSwapHandItemsEvent, which plug-ins can cancel.
            case "swap" -> {
                ItemStack main = inventory.getItemInMainHand();
                inventory.setItemInMainHand(inventory.getItemInOffHand());
                inventory.setItemInOffHand(main);
            }
            case "look" -> {
                Location facing = player.getLocation();
                facing.setYaw(Float.parseFloat(words[2]));
                facing.setPitch(Float.parseFloat(words[3]));
                player.teleport(facing);
            }
            case "right" -> {
                server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
                        inventory.getItemInMainHand(), EquipmentSlot.HAND));
                server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
                        inventory.getItemInOffHand(), EquipmentSlot.OFF_HAND));
            }
            case "give" -> {
                ItemStack item = new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
                // Items that don't fit are lost with a message here; the game's give command drops
                // what is left over at the player instead.
                if (!inventory.addItem(item).isEmpty()) player.sendMessage("inventory full");
            }
            case "craft" -> craft(player, Arrays.copyOfRange(words, 2, 11));
            // In the game the drop key drops one item of the held stack and fires no drop event
            // for an empty hand; here the event fires first in every case and the whole stack is
            // dropped.
            case "drop" -> {
                PlayerDropItemEvent event = new PlayerDropItemEvent(player);
                server.getPluginManager().callEvent(event);
                ItemStack held = inventory.getItemInMainHand();
                if (!event.isCancelled() && !held.getType().isAir()) {
                    inventory.setItemInMainHand(null);
                    player.getWorld().dropItemNaturally(player.getLocation(), held);
                }
            }
            case "click" -> server.getPluginManager().callEvent(new InventoryClickEvent(player));
            case "kill" -> player.setHealth(0);
            case "void" -> player.damage(new EntityDamageEvent(player, EntityDamageEvent.DamageCause.VOID, 4));
            case "quit" -> player.quit();
            case "world" -> {
                Location at = player.getLocation();
                player.teleport(new Location(server.getWorld(words[2]), at.getX(), at.getY(), at.getZ(), at.getYaw(), at.getPitch()));
            }
            case "hit" -> {
                for (Entity entity : player.getWorld().getEntities()) {
                    if (entity.getEntityId() == Integer.parseInt(words[2])) ((LivingEntity) entity).damage(1, player);
                }
            }
            case "show" -> show(player);
            default -> server.print("unknown player action: " + line);
        }
    }

    /** Slots are inventory slot numbers, '-' for an empty cell; one item is used per cell. */
    private void craft(Player player, String[] slots) {
        PlayerInventory inventory = player.getInventory();
        ItemStack[] grid = new ItemStack[9];
        Map<Integer, Integer> uses = new HashMap<>();
        for (int cell = 0; cell < 9; cell++) {
            if (slots[cell].equals("-")) continue;
            int slot = Integer.parseInt(slots[cell]);
            grid[cell] = inventory.getItem(slot);
            uses.merge(slot, 1, Integer::sum);
        }
        ItemStack result = server.craft(grid);
        // Unlike the game's grid, where each cell holds its own stack, one slot may fill several
        // cells, so a slot named in three cells must hold at least three items before anything is
        // used.
        boolean enough = uses.entrySet().stream().allMatch(use ->
                inventory.getItem(use.getKey()) != null && inventory.getItem(use.getKey()).getAmount() >= use.getValue());
        if (result == null || !enough) {
            player.sendMessage("nothing crafted");
            return;
        }
        uses.forEach((slot, used) -> {
            ItemStack item = inventory.getItem(slot);
            item.setAmount(item.getAmount() - used);
            if (item.getAmount() == 0) inventory.setItem(slot, null);
        });
        inventory.addItem(result);
        player.sendMessage("crafted " + result);
    }

    private static String describe(ItemStack item) {
        if (item == null || item.getType().isAir()) return "empty";
        String trim = item.getItemMeta() instanceof ArmorMeta armor && armor.getTrim() != null ? " trim " + armor.getTrim() : "";
        return item + trim;
    }

    private void show(Player player) {
        PlayerInventory inventory = player.getInventory();
        Location at = player.getLocation();
        server.print(player.getName() + " at " + at + " yaw " + at.getYaw() + " pitch " + at.getPitch() + ", "
                + player.details() + ", flying " + player.isFlying() + ", allow-flight " + player.getAllowFlight()
                + (player.isOnline() ? "" : ", offline"));
        server.print("  main hand (slot " + inventory.getHeldItemSlot() + "): " + describe(inventory.getItemInMainHand()));
        server.print("  off hand: " + describe(inventory.getItemInOffHand()));
        server.print("  helmet: " + describe(inventory.getHelmet()));
        server.print("  chestplate: " + describe(inventory.getChestplate()));
        server.print("  leggings: " + describe(inventory.getLeggings()));
        server.print("  boots: " + describe(inventory.getBoots()));
        for (int slot = 0; slot < 36; slot++) {
            if (inventory.getItem(slot) != null) server.print("  slot " + slot + ": " + describe(inventory.getItem(slot)));
        }
        StringJoiner effects = new StringJoiner(", ");
        for (PotionEffect effect : player.getActivePotionEffects()) effects.add(effect.toString());
        server.print("  effects: " + effects);
    }

    private void entities() {
        for (World world : server.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                server.print((entity + " at " + entity.getLocation() + " " + entity.details()).trim());
            }
            if (!world.getParticleCounts().isEmpty()) server.print("particles in " + world.getName() + ": " + world.getParticleCounts());
        }
    }
}
