/*
 * Tests the right-click transformation without sneaking for both amulets. The cases are the text
 * display, the four item displays and the armour, weapon, core and effects each set gives, and the
 * chime that follows. They also cover a reset during the animation and reverting by a sneaking
 * right-click with the core in the off hand. Each test starts a fresh server with Steve as
 * operator.
 */
package me.obranor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.trim.TrimMaterial;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plain right-click transformations and the revert with a core. */
class QuickTransformationTest {

    @TempDir
    File plugins;

    StandInHarness h;

    @BeforeEach
    void start() {
        h = new StandInHarness(plugins);
        h.run("join Steve op");
    }

    /**
     * Checks all four worn pieces for a material prefix such as DIAMOND_ and for the trim
     * material; a missing piece or trim fails with an exception instead of an assertion.
     */
    private static void assertArmor(PlayerInventory inventory, String material, TrimMaterial trim) {
        for (ItemStack piece : new ItemStack[] {inventory.getHelmet(), inventory.getChestplate(), inventory.getLeggings(), inventory.getBoots()}) {
            assertTrue(piece.getType().name().startsWith(material + "_"), piece.toString());
            assertEquals(trim, ((ArmorMeta) piece.getItemMeta()).getTrim().getMaterial());
        }
    }

    @Test
    void daylightAmuletTransformsOnceThenPulses() {
        String started = h.run("Steve /amulet daylight", "Steve right");
        assertTrue(started.contains("For the Glory of Merlin, Daylight is yours to command!"));
        // The click spawns a text_display at once.
        assertTrue(started.contains("text_display"));
        // A second click during the lift, with the amulet still in hand.
        assertTrue(h.run("Steve right").contains("§cYou are already transformed!"));

        String assembled = h.run("tick 30");
        // Within 30 ticks exactly four item_display entities are spawned.
        assertEquals(4, Pattern.compile("spawned #\\d+ item_display").matcher(assembled).results().count());
        // The text display, #2 in this run, is removed by tick 30.
        assertTrue(assembled.contains("removed #2 text_display"));
        Player steve = h.player("Steve");
        PlayerInventory inventory = steve.getInventory();
        assertArmor(inventory, "DIAMOND", TrimMaterial.QUARTZ);
        assertEquals("§b§lSword of Daylight", StandInHarness.name(inventory.getItemInMainHand()));
        assertEquals("§b§lCore of Daylight", StandInHarness.name(inventory.getItemInOffHand()));
        assertEquals(Map.of("STRENGTH", 1, "RESISTANCE", 1), StandInHarness.effects(steve));
        // Within 160 more ticks the chime sounds.
        assertTrue(h.run("tick 160").contains("sound BLOCK_AMETHYST_BLOCK_CHIME"));
    }

    @Test
    void aResetDuringTheAnimationStopsItAndLeavesOneAmulet() {
        // The reset comes 3 ticks in, well before the 30 the other tests wait, and the further 30
        // ticks show the animation does not put the set back on.
        h.run("Steve /amulet eclipse", "Steve right", "tick 3", "Steve /resettransformation", "tick 30");
        Player steve = h.player("Steve");
        assertNull(steve.getInventory().getBoots());
        assertTrue(steve.getInventory().getItemInOffHand().getType().isAir());
        assertTrue(StandInHarness.effects(steve).isEmpty());
        // Slot 0 holds exactly one amulet after the reset.
        assertEquals(1, steve.getInventory().getItem(0).getAmount());
        assertEquals("§c§lAmulet of Eclipse", StandInHarness.name(steve.getInventory().getItem(0)));
        // No chime later, so no pulse is left running after the reset.
        assertFalse(h.run("tick 160").contains("BLOCK_AMETHYST_BLOCK_CHIME"));
    }

    @Test
    void eclipseAmuletGivesTheEclipseSet() {
        assertTrue(h.run("Steve /amulet eclipse", "Steve right").contains("For the Doom of Gunmar, Eclipse is yours to command!"));
        h.run("tick 30");
        Player steve = h.player("Steve");
        assertArmor(steve.getInventory(), "NETHERITE", TrimMaterial.REDSTONE);
        assertEquals("§c§lEclipse Blade", StandInHarness.name(steve.getInventory().getItemInMainHand()));
        assertEquals("§c§lCore of Eclipse", StandInHarness.name(steve.getInventory().getItemInOffHand()));
        assertEquals(Map.of("STRENGTH", 2, "SPEED", 1, "RESISTANCE", 1), StandInHarness.effects(steve));
    }

    @Test
    void sneakingRightClickWithACoreReverts() {
        h.run("Steve /amulet daylight", "Steve right", "tick 30", "Steve give DIRT");
        Player steve = h.player("Steve");

        // With the core in the off hand, a sneaking right-click reverts instead of starting the
        // cinematic.
        assertTrue(h.run("Steve sneak", "Steve right").contains("You reverted your transformation!"));
        PlayerInventory inventory = steve.getInventory();
        assertNull(inventory.getHelmet());
        assertNull(inventory.getBoots());
        assertTrue(inventory.getItemInOffHand().getType().isAir());
        assertEquals("§b§lAmulet of Daylight", StandInHarness.name(inventory.getItem(0)));
        // The dirt, given while transformed, stays in slot 1 while the amulet returns to slot 0.
        assertEquals(Material.DIRT, inventory.getItem(1).getType());
        assertTrue(StandInHarness.effects(steve).isEmpty());
        assertFalse(h.plugin.getTransformationManager().isTransformed(steve));
        // 400 ticks without the chime show the pulse stopped with the revert.
        assertFalse(h.run("tick 400").contains("BLOCK_AMETHYST_BLOCK_CHIME"));
    }
}
