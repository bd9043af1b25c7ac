/*
 * Tests what enabling the plug-in does on a fresh server. It writes the config file, registers
 * four recipes in a fixed order and exactly four listener classes, and gives amulet an executor
 * and tab completer and resettransformation an executor. The enable message must be logged without
 * any SEVERE line.
 */
package me.obranor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @TempDir
    File plugins;

    @Test
    void enableWritesConfigRegistersRecipesCommandsAndListeners() {
        StandInHarness h = new StandInHarness(plugins);

        assertTrue(new File(plugins, "DaylightOfDestiny/config.yml").isFile());
        List<String> recipes = h.server.getRecipes().stream().map(r -> r.getKey().toString()).toList();
        // Compared as a list, so both the keys and their registration order must match.
        assertEquals(List.of("daylightofdestiny:eye_of_gunmar", "daylightofdestiny:killstone_of_gunmar",
                "daylightofdestiny:birthstone_of_gunmar", "daylightofdestiny:amulet_of_eclipse"), recipes);
        assertNotNull(h.plugin.getCommand("amulet").getExecutor());
        assertNotNull(h.plugin.getCommand("amulet").getTabCompleter());
        assertNotNull(h.plugin.getCommand("resettransformation").getExecutor());
        // Compared by simple class name as a set, so order does not matter but an extra or missing
        // listener fails.
        Set<String> listeners = h.server.getPluginManager().getListeners().stream()
                .map(l -> l.getClass().getSimpleName()).collect(Collectors.toSet());
        assertEquals(Set.of("AmuletListener", "SwordThrowListener", "AmuletActivationListener", "PlayerStateListener"), listeners);
        assertTrue(h.startOutput.contains("[DaylightOfDestiny] DaylightOfDestiny enabled"));
        assertFalse(h.startOutput.contains("SEVERE"));
    }
}
