/*
 * Tests /resettransformation. After a quick Daylight transformation the command removes the armour
 * and ends the transformation, a second call reports there is nothing to reset, and the console is
 * refused.
 */
package me.obranor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResetTransformationCommandTest {

    @TempDir
    File plugins;

    @Test
    void revertsATransformedPlayerAndTellsOthersThereIsNothingToReset() {
        StandInHarness h = new StandInHarness(plugins);
        // 30 ticks let the transformation finish before the reset.
        h.run("join Steve op", "Steve /amulet daylight", "Steve right", "tick 30");
        Player steve = h.player("Steve");

        assertTrue(h.run("Steve /resettransformation").contains("Your transformation has been reset!"));
        assertNull(steve.getInventory().getHelmet());
        assertFalse(h.plugin.getTransformationManager().isTransformed(steve));
        // Messages are printed with the receiver's name in brackets, which shows these went to
        // Steve and to the console.
        assertTrue(h.run("Steve /resettransformation").contains("[Steve] §cYou are not transformed!"));
        assertTrue(h.run("console /resettransformation").contains("[console] Only players can execute this command!"));
    }
}
