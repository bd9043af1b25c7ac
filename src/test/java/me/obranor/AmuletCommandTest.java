/*
 * Tests the /amulet command through the harness console: which amulet each argument gives, the
 * refusals for a player without permission, the console and an unknown argument, and tab
 * completion. Each test starts a fresh server with Steve as operator and Alex without op.
 */
package me.obranor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AmuletCommandTest {

    @TempDir
    File plugins;

    StandInHarness h;

    @BeforeEach
    void start() {
        h = new StandInHarness(plugins);
        h.run("join Steve op", "join Alex");
    }

    /**
     * Sums stack amounts rather than counting slots, so two amulets stacked in one slot count as
     * 2.
     */
    private static long count(Player player, String name) {
        long n = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            if (name.equals(StandInHarness.name(item))) n += item.getAmount();
        }
        return n;
    }

    @Test
    void givesTheAmuletNamedOrDaylightByDefault() {
        assertTrue(h.run("Steve /amulet").contains("You have received the Amulet of Daylight!"));
        h.run("Steve /amulet DAYLIGHT");
        assertTrue(h.run("Steve /amulet eclipse").contains("You have received the Amulet of Eclipse!"));
        h.run("Steve /amulet darkness");

        assertEquals(2, count(h.player("Steve"), "§b§lAmulet of Daylight"));
        assertEquals(2, count(h.player("Steve"), "§c§lAmulet of Eclipse"));
    }

    @Test
    void refusesPlayersWithoutPermissionTheConsoleAndUnknownArguments() {
        assertTrue(h.run("Alex /amulet").contains("[Alex] §cYou do not have permission to use this command!"));
        assertEquals(0, count(h.player("Alex"), "§b§lAmulet of Daylight"));
        assertTrue(h.run("console /amulet").contains("[console] Only players can execute this command!"));
        assertTrue(h.run("Steve /amulet sunrise").contains("§cUsage: /amulet [daylight|eclipse]"));
        // The unknown argument gives nothing: the main hand still holds an item without meta.
        assertFalse(h.player("Steve").getInventory().getItemInMainHand().hasItemMeta());
    }

    @Test
    void tabCompletesTheFirstArgumentByPrefixIgnoringCase() {
        // No argument lists both names, EC matches eclipse ignoring case, and a second argument
        // gets an empty list, shown by the newline right after the colon.
        assertTrue(h.run("Steve tab /amulet").contains("[Steve] tab: daylight, eclipse"));
        assertTrue(h.run("Steve tab /amulet EC").contains("[Steve] tab: eclipse\n"));
        assertTrue(h.run("Steve tab /amulet daylight e").contains("[Steve] tab: \n"));
    }
}
