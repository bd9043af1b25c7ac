// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitTask;

/**
 * The stand-in server: two flat worlds, the players, the recipes, the commands of plugin.yml and a
 * tick scheduler, all in memory. What happens is printed on its output.
 */
public final class Server {
    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager(this);
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final CommandSender console = new CommandSender(this, "console");
    private long currentTick;
    private int lastEntityId;
    private int lastTaskId;

    public Server(PrintStream out) {
        this.out = out;
        worlds.put("world", new World(this, "world"));
        worlds.put("world_nether", new World(this, "world_nether"));
    }

    public void print(String line) { out.println(line); }

    public PluginManager getPluginManager() { return pluginManager; }

    /** Loads plugin.yml through the class loader (a plug-in jar's, or the test class path). */
    public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) {
        return JavaPluginLoader.load(this, loader, pluginsFolder);
    }

    public World getWorld(String name) { return worlds.get(name); }

    public Collection<World> getWorlds() { return worlds.values(); }

    public CommandSender getConsoleSender() { return console; }

    /** A player joins at (0.5, 64, 0.5) of the first world, facing +Z, and PlayerJoinEvent fires. */
    public Player join(String name, boolean op) {
        Player player = new Player(new Location(getWorld("world"), 0.5, 64, 0.5), name, op);
        players.put(name, player);
        player.getWorld().addEntity(player, false);
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public Player getPlayer(String name) { return players.get(name); }

    public void removePlayer(Player player) { players.remove(player.getName()); }

    public int nextEntityId() { return ++lastEntityId; }

    // ---- plugin.yml ----

    public void registerCommand(Command command) { commands.put(command.getName(), command); }

    public void setPermissionDefault(String node, String def) { permissionDefaults.put(node, def); }

    public String getPermissionDefault(String node) { return permissionDefaults.get(node); }

    /** Runs "/name args" for the sender; returns false for a command nobody declared. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            report("Unhandled exception executing command '" + words[0] + "'", e);
            return false;
        }
    }

    /** Completions for "/name args"; with no argument typed, the first one is empty. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = (line.contains(" ") ? line : line + " ").split(" ", -1);
        Command command = commands.get(words[0]);
        if (command == null) return List.of();
        return command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // ---- recipes ----

    public boolean addRecipe(ShapedRecipe recipe) {
        if (recipes.containsKey(recipe.getKey())) {
            throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.getKey());
        }
        recipes.put(recipe.getKey(), recipe);
        return true;
    }

    public boolean removeRecipe(NamespacedKey key) { return recipes.remove(key) != null; }

    public Collection<ShapedRecipe> getRecipes() { return recipes.values(); }

    /** The result of the first recipe that the 3×3 grid (row by row, null for empty) matches, else null. */
    public ItemStack craft(ItemStack[] grid) {
        for (ShapedRecipe recipe : recipes.values()) {
            if (recipe.matches(grid)) return recipe.getResult();
        }
        return null;
    }

    // ---- scheduler ----

    /** The task first runs delay ticks from now (at least one), then every period ticks if period > 0. */
    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(++lastTaskId, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick() {
        currentTick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            try {
                task.runIfDue(currentTick);
            } catch (RuntimeException e) {
                report("Task #" + task.getTaskId() + " generated an exception", e);
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

    public void report(String what, Throwable error) {
        print("[SEVERE] " + what);
        error.printStackTrace(out);
    }
}
