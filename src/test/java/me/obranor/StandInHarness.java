/*
 * Runs a test server in the same process with the plug-in loaded from the test class path, driven
 * by console lines. All server output goes to one buffer. run executes its lines in order, then
 * returns and clears that buffer, so each call returns only its own output. The static helpers
 * read display names and potion levels in the forms the tests compare.
 */
package me.obranor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

import standin.Console;

/** The stand-in server loading the plug-in from the test class path, driven through its console. */
final class StandInHarness {
    /**
     * Written by the server's auto-flushing PrintStream; read and cleared only by take().
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final Server server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8));
    final Console console = new Console(server);
    final DaylightOfDestiny plugin;
    final String startOutput;

    StandInHarness(File pluginsFolder) {
        // Cast to the plug-in's main class so tests can reach its managers; its data folder sits
        // under pluginsFolder.
        plugin = (DaylightOfDestiny) server.loadPlugin(getClass().getClassLoader(), pluginsFolder);
        // Output from loading and enabling is kept apart in startOutput, so the first run()
        // returns only its own lines.
        startOutput = take();
    }

    /** Runs console lines and returns what the server printed meanwhile. */
    String run(String... lines) {
        // Lines run one after another, and the output of all of them comes back as one string.
        for (String line : lines) console.execute(line);
        return take();
    }

    private String take() {
        String text = out.toString(StandardCharsets.UTF_8);
        // Cleared after reading so no text is returned twice.
        out.reset();
        return text;
    }

    Player player(String name) {
        return server.getPlayer(name);
    }

    static String name(ItemStack item) {
        // Returns null for a null item or one without meta; otherwise the display name as a String
        // with its § colour codes.
        return item == null || !item.hasItemMeta() ? null : item.getItemMeta().getDisplayName();
    }

    /** Effect name to level (1 for level I). */
    static Map<String, Integer> effects(Player player) {
        Map<String, Integer> levels = new HashMap<>();
        // Keys are the effect types' toString, such as STRENGTH, and an amplifier of 0 becomes
        // level 1.
        for (PotionEffect effect : player.getActivePotionEffects()) levels.put(effect.getType().toString(), effect.getAmplifier() + 1);
        return levels;
    }
}
