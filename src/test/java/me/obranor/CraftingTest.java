package me.obranor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The three Gunmar artifacts, then the Amulet of Eclipse from them. */
class CraftingTest {

    @TempDir
    File plugins;

    @Test
    void craftsTheGunmarArtifactsThenTheAmuletOfEclipse() {
        StandInHarness h = new StandInHarness(plugins);
        h.run("join Steve op",
                "Steve give NETHERITE_INGOT 8", "Steve give DRAGON_BREATH 4", "Steve give WITHER_SKELETON_SKULL 4",
                "Steve give FERMENTED_SPIDER_EYE", "Steve give REDSTONE_BLOCK 3", "Steve give ECHO_SHARD 3",
                "Steve give CRYING_OBSIDIAN 4", "Steve give NETHERITE_SWORD", "Steve give NETHERITE_SWORD",
                "Steve give NETHER_STAR 3", "Steve give LAVA_BUCKET", "Steve give LAVA_BUCKET");
        // Slots: 0 ingot, 1 breath, 2 skull, 3 spider eye, 4 redstone, 5 shard, 6 obsidian, 7-8 swords,
        // 9 star, 10-11 lava.
        assertTrue(h.run("Steve craft 0 1 2 3 4 5 0 1 2").contains("crafted FERMENTED_SPIDER_EYE x1 \"§c§lEye of Gunmar\""));
        assertTrue(h.run("Steve craft 6 2 5 7 1 8 6 2 5").contains("crafted ECHO_SHARD x1 \"§8§lKillstone of Gunmar\""));
        assertTrue(h.run("Steve craft 0 9 0 4 1 4 10 9 11").contains("crafted REDSTONE_LAMP x1 \"§4§lBirthstone of Gunmar\""));

        h.run("Steve /amulet daylight", "Steve give FERMENTED_SPIDER_EYE");
        // Each result took the first free slot: 3 the Eye, 2 the Killstone, 1 the Birthstone; then 4 the
        // Amulet of Daylight and 5 a plain spider eye, which cannot stand in for the Eye.
        assertTrue(h.run("Steve craft 5 4 2 6 1 6 0 9 0").contains("nothing crafted"));
        assertTrue(h.run("Steve craft 3 4 2 6 1 6 0 9 0").contains("crafted CLOCK x1 \"§c§lAmulet of Eclipse\""));
        assertTrue(h.run("Steve craft 0 0 0 0 0 0 0 0 0").contains("nothing crafted"));
    }
}
