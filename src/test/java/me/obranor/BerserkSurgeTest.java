/*
 * Tests the Eclipse Blade's surge after a quick Eclipse transformation. A right-click grants
 * potion effects, plays the wither sound and spawns dust particles, and a second click reports the
 * seconds left instead of surging again.
 */
package me.obranor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Map;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Eclipse Blade's surge and its keyed cooldown. */
class BerserkSurgeTest {

    @TempDir
    File plugins;

    @Test
    void surgesOnceThenReportsTheSecondsLeft() {
        StandInHarness h = new StandInHarness(plugins);
        // The first right-click transforms, and 30 ticks let the blade reach the main hand before
        // the surge click.
        h.run("join Steve op", "Steve /amulet eclipse", "Steve right", "tick 30");
        Player steve = h.player("Steve");

        String surge = h.run("Steve right");
        assertTrue(surge.contains("You released the Berserk Surge of Gunmar!"));
        assertTrue(surge.contains("sound ENTITY_WITHER_SPAWN"));
        assertEquals(Map.of("STRENGTH", 2, "REGENERATION", 2, "SPEED", 2, "RESISTANCE", 1), StandInHarness.effects(steve));
        assertTrue(steve.getWorld().getParticleCounts().get(org.bukkit.Particle.DUST) >= 40);

        String again = h.run("Steve right");
        // The pattern accepts 59 or 60 seconds left, and (?s) lets .* match across the line breaks
        // in the captured output.
        assertTrue(again.matches("(?s).*Berserk Surge on cooldown for §e(59|60)s§7!.*"), again);
        assertFalse(again.contains("ENTITY_WITHER_SPAWN"));
        // The cinematic's unkeyed cooldown is a separate one.
        assertFalse(h.plugin.getCooldownManager().isOnCooldown(steve.getUniqueId()));
    }
}
