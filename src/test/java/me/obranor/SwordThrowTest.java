/*
 * Tests throwing the Sword of Daylight after a quick Daylight transformation. A hit on the first
 * living entity brings damage, lightning and fire before the sword comes back; a block stops the
 * flight; leaving mid-flight drops the sword where the thrower stood. Nothing is thrown while the
 * core is in the off hand. Tests that throw first run hold 1, swap, hold 0, which moves the core
 * out of the off hand into slot 1.
 */
package me.obranor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Sword of Daylight thrown after a quick transformation, with the core moved to slot 1. */
class SwordThrowTest {

    @TempDir
    File plugins;

    StandInHarness h;
    Player steve;

    @BeforeEach
    void transform() {
        h = new StandInHarness(plugins);
        h.run("join Steve op", "Steve /amulet daylight", "Steve right", "tick 30");
        steve = h.player("Steve");
    }

    @Test
    void hitsTheFirstLivingEntityAndComesBack() {
        // The zombie stands 4.5 blocks along +Z from (0.5, 64, 0.5), in front of Steve, since yaw
        // 0 looks along +Z.
        h.run("spawn zombie 0.5 64 5", "Steve hold 1", "Steve swap", "Steve hold 0");

        String thrown = h.run("Steve right");
        assertTrue(thrown.contains("sound ITEM_TRIDENT_THROW"));
        // The main hand stays empty while the sword is in flight.
        assertTrue(steve.getInventory().getItemInMainHand().getType().isAir());
        LivingEntity zombie = (LivingEntity) steve.getWorld().getEntities().stream()
                .filter(e -> e.getKind().equals("zombie")).findFirst().orElseThrow();

        String hit = h.run("tick 5");
        // Within 5 ticks the zombie takes 24.0 damage and dies, is set to 120 fire ticks, and
        // lightning strikes.
        assertTrue(hit.contains(zombie + " damaged 24.0 by Steve"), hit);
        assertFalse(hit.contains("transformation snaps"), "the spin blends");
        assertTrue(hit.contains("lightning at"));
        assertEquals(120, zombie.getFireTicks());
        assertTrue(zombie.isDead());
        assertEquals("§b§lSword of Daylight", StandInHarness.name(steve.getInventory().getItemInMainHand()));
        // No item_display is left once the sword returns.
        assertFalse(steve.getWorld().getEntities().stream().anyMatch(e -> e.getKind().equals("item_display")));
    }

    @Test
    void aSolidBlockStopsIt() {
        // Pitch 90 looks straight down, so the block below stops the sword within 3 ticks, with
        // the explosion sound and then the return sound.
        h.run("Steve hold 1", "Steve swap", "Steve hold 0", "Steve look 0 90", "Steve right");
        String flight = h.run("tick 3");
        assertTrue(flight.contains("sound ENTITY_GENERIC_EXPLODE"));
        assertTrue(flight.contains("sound ITEM_TRIDENT_RETURN"));
        assertEquals("§b§lSword of Daylight", StandInHarness.name(steve.getInventory().getItemInMainHand()));
    }

    @Test
    void leavingMidFlightDropsTheSword() {
        h.run("Steve hold 1", "Steve swap", "Steve hold 0", "Steve right", "tick 2", "Steve quit");
        // One tick after the quit, the sword lies at (0.50, 64.00, 0.50), where Steve stood.
        assertTrue(h.run("tick").contains("item at world (0.50, 64.00, 0.50) DIAMOND_SWORD x1 \"§b§lSword of Daylight\""));
    }

    @Test
    void aCoreInTheOffHandKeepsTheSword() {
        // With the core still in the off hand the click throws nothing, and the sword stays in the
        // main hand.
        assertFalse(h.run("Steve right", "tick 30").contains("ITEM_TRIDENT_THROW"));
        assertEquals("§b§lSword of Daylight", StandInHarness.name(steve.getInventory().getItemInMainHand()));
    }
}
