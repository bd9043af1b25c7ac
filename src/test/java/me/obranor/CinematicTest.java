/*
 * Tests the cinematic started by a sneaking right-click with the Amulet of Daylight. The cases are
 * its full run to the Daylight armour and blade, the cooldown and refusals afterwards, and a
 * landing slam whose length comes from the config. They also cover aborts by quit, death, world
 * change or void, which restore the player without a cooldown, and the lock on drops, clicks and
 * attacks while it runs. Time moves only through the tick command, so each check sees the state
 * after a known number of ticks.
 */
package me.obranor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The sneaking right-click cinematic, its refusals, aborts and lock. */
class CinematicTest {

    /**
     * Display names are compared exactly, colour codes included.
     */
    private static final String BLADE = "§b§l§k!§r §b§lDAYLIGHT DESTINY BLADE §b§l§k!";
    private static final String START = "§bFor the Glory of Merlin, Daylight is mine to command!";

    @TempDir
    File plugins;

    /**
     * Joins an operator, gives the Daylight amulet and sets sneaking, so the next right-click
     * takes the cinematic path instead of the quick transformation.
     */
    private StandInHarness startWith(String name) {
        StandInHarness h = new StandInHarness(plugins);
        h.run("join " + name + " op", name + " /amulet daylight", name + " sneak");
        return h;
    }

    /**
     * Matches any entity whose kind ends in _display, so a single display left in the world fails
     * the check.
     */
    private boolean noDisplaysLeft(Player player) {
        return player.getWorld().getEntities().stream().noneMatch(e -> e.getKind().endsWith("_display"));
    }

    private static boolean holds(PlayerInventory inventory, String name) {
        for (ItemStack item : inventory.getContents()) {
            if (name.equals(StandInHarness.name(item))) return true;
        }
        return false;
    }

    @Test
    void runsToTheEndThenRefusesWhileOnCooldown() {
        StandInHarness h = startWith("Steve");
        String started = h.run("Steve right");
        assertTrue(started.contains(START));
        assertTrue(started.contains("[Steve] title: §b§lDAYLIGHT | §fThe amulet awakens"));
        assertFalse(started.contains("yours to command"), "one click, one transformation");
        // Five ticks in, a second click is refused while the cinematic runs.
        assertTrue(h.run("tick 5", "Steve right").contains("§cYou are already transforming!"));

        // 300 ticks let the cinematic finish; no SEVERE line means no scheduled step threw.
        String cinematic = h.run("tick 300");
        assertFalse(cinematic.contains("SEVERE"));
        assertFalse(cinematic.contains("transformation snaps"), "rotations and scales blend");
        Player steve = h.player("Steve");
        PlayerInventory inventory = steve.getInventory();
        for (ItemStack piece : new ItemStack[] {inventory.getHelmet(), inventory.getChestplate(), inventory.getLeggings(), inventory.getBoots()}) {
            assertEquals("§b§lDaylight Armor Piece", StandInHarness.name(piece));
        }
        assertEquals(BLADE, StandInHarness.name(inventory.getItemInMainHand()));
        // The amulet is kept in slot 1, which the later hold 1 selects.
        assertEquals("§b§lAmulet of Daylight", StandInHarness.name(inventory.getItem(1)));
        assertFalse(steve.isFlying() || steve.getAllowFlight());
        assertTrue(noDisplaysLeft(steve));
        assertTrue(h.plugin.getTransformationManager().isTransformed(steve));
        assertFalse(h.plugin.getTransformationManager().isTransforming(steve.getUniqueId()));

        // Holding the amulet again while still sneaking runs into the cooldown.
        String refused = h.run("Steve hold 1", "Steve right");
        assertTrue(refused.matches("(?s).*The amulet is recharging: (59|60)s left\\..*"), refused);
        // Without sneaking, the quick path answers instead, saying the player is already
        // transformed.
        assertTrue(h.run("Steve unsneak", "Steve right").contains("§cYou are already transformed!"));
        assertTrue(h.run("tick 160").contains("sound BLOCK_AMETHYST_BLOCK_CHIME"), "the armour pulse runs");
    }

    @Test
    void landingSlamHitsNearbyEntitiesWhenLandingLastsASecond() throws IOException {
        // Written before the harness starts, so the plug-in finds it when it loads; it is the
        // shipped config.yml with landing-seconds raised from 0.4 to 1.0.
        File config = new File(plugins, "DaylightOfDestiny/config.yml");
        config.getParentFile().mkdirs();
        try (InputStream shipped = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            String text = new String(shipped.readAllBytes(), StandardCharsets.UTF_8);
            Files.writeString(config.toPath(), text.replace("landing-seconds: 0.4", "landing-seconds: 1.0"));
        }
        StandInHarness h = startWith("Steve");
        // The zombie stands two blocks along X from (0.5, 64, 0.5), within reach of the slam.
        h.run("spawn zombie 2.5 64 0.5", "Steve right");

        String landing = h.run("tick 300");
        // The slam must deal 12.0 damage credited to Steve and must not be cancelled by the attack
        // lock that holds during the cinematic.
        assertTrue(landing.matches("(?s).*#\\d+ zombie damaged 12\\.0 by Steve.*"), landing);
        assertFalse(landing.contains("cancelled EntityDamageByEntityEvent"));
        assertTrue(h.plugin.getTransformationManager().isTransformed(h.player("Steve")));
    }

    @Test
    void quitDeathWorldChangeOrVoidMidWayRestoresWithoutCooldown() {
        StandInHarness h = new StandInHarness(plugins);
        for (String abort : new String[] {"quit", "kill", "world world_nether", "void"}) {
            String name = "P" + abort.length();
            // Each abort comes at tick 150 of a fresh cinematic, after the armour is already on,
            // as the next assertion checks.
            h.run("join " + name + " op", name + " /amulet daylight", name + " sneak", name + " right", "tick 150");
            Player player = h.player(name);
            assertEquals("§b§lDaylight Armor Piece", StandInHarness.name(player.getInventory().getHelmet()));

            assertFalse(h.run(name + " " + abort).contains("SEVERE"));
            assertFalse(h.plugin.getTransformationManager().isTransforming(player.getUniqueId()), abort);
            // An abort must not start the cooldown, so the player can start again at once.
            assertFalse(h.plugin.getCooldownManager().isOnCooldown(player.getUniqueId()), abort);
            assertTrue(noDisplaysLeft(player), abort);
            assertFalse(player.isFlying() || player.getAllowFlight(), abort);
            // The kill case skips the inventory and world checks. In the other three cases the
            // armour must be gone, the amulet back, the blade gone and the player in world, so a
            // world change and the void also bring the player back there.
            if (!abort.equals("kill")) {
                assertNull(player.getInventory().getHelmet(), abort);
                assertTrue(holds(player.getInventory(), "§b§lAmulet of Daylight"), abort);
                assertFalse(holds(player.getInventory(), BLADE), abort);
                assertEquals("world", player.getWorld().getName(), abort);
            }
            // 200 more ticks must not resume the aborted cinematic.
            assertFalse(h.run("tick 200").contains(START));
        }
    }

    @Test
    void locksAttacksDropsAndClicksWhileItRuns() {
        StandInHarness h = startWith("Steve");
        // At tick 50 the cinematic is still running, so the lock is active for the three actions
        // below.
        h.run("spawn zombie 0.5 64 2", "Steve right", "tick 50");
        int zombie = h.player("Steve").getWorld().getEntities().stream()
                .filter(e -> e.getKind().equals("zombie")).findFirst().orElseThrow().getEntityId();

        assertTrue(h.run("Steve drop").contains("cancelled PlayerDropItemEvent"));
        assertTrue(h.run("Steve click").contains("cancelled InventoryClickEvent"));
        assertTrue(h.run("Steve hit " + zombie).contains("cancelled EntityDamageByEntityEvent"));
        h.run("tick 300");
        // Once it has ended, the same hit goes through as 1.0 damage.
        assertTrue(h.run("Steve hit " + zombie).contains("damaged 1.0 by Steve"));
    }
}
