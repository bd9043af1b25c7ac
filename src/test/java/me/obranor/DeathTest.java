/*
 * Tests dying while transformed into Eclipse. The player is told the transformation was broken,
 * the only dropped item is the ordinary dirt with none of the plug-in's items, and the player is
 * no longer transformed.
 */
package me.obranor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Death while transformed. */
class DeathTest {

    @TempDir
    File plugins;

    @Test
    void revertsAndStripsThePluginItemsFromTheDrops() {
        StandInHarness h = new StandInHarness(plugins);
        // Dirt is given after the transformation so the drops hold one ordinary stack to compare
        // against.
        h.run("join Steve op", "Steve /amulet eclipse", "Steve right", "tick 30", "Steve give DIRT 3");
        Player steve = h.player("Steve");

        assertTrue(h.run("Steve kill").contains("[Steve] §c§l[Daylight] §7Your transformation was broken by death!"));
        List<String> drops = steve.getWorld().getEntities().stream()
                .filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack().toString()).toList();
        // Item entities are compared by their toString, so the world must hold exactly one DIRT x3
        // stack and nothing else.
        assertEquals(List.of("DIRT x3"), drops);
        assertFalse(h.plugin.getTransformationManager().isTransformed(steve));
    }
}
