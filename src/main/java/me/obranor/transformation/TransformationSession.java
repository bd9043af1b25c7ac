/*
 * Holds the mutable state of one player's transformation run: a snapshot of the player taken at
 * construction, the fixed start location, display entities, the scheduled task handle and progress
 * flags. The constructor draws each armor piece's orbit angle, radius and height once, so every
 * later read for that piece returns the same value for the whole session. The per-piece maps are
 * filled for every ArmorPieceType up front, and the boolean flags only ever move from false to
 * true.
 */
package me.obranor.transformation;

import java.util.EnumMap;
import java.util.Map;
import java.util.Random;

import me.obranor.data.PlayerStateSnapshot;
import me.obranor.displays.ArmorPieceType;

import org.bukkit.Location;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/** Per-player transform state. */
public final class TransformationSession {

    private final Player player;
    private final PlayerStateSnapshot snapshot;
    /**
     * Clone of the player's location at construction, fixed for the session even as the player
     * moves.
     */
    private final Location origin;
    /** Slot the amulet was held in at activation. */
    private final int amuletHeldSlot;

    private final Map<ArmorPieceType, ItemDisplay> armorDisplays = new EnumMap<>(ArmorPieceType.class);
    private final Map<ArmorPieceType, Double> orbitAngleSeed = new EnumMap<>(ArmorPieceType.class);
    private final Map<ArmorPieceType, Double> orbitRadiusSeed = new EnumMap<>(ArmorPieceType.class);
    private final Map<ArmorPieceType, Double> orbitHeightSeed = new EnumMap<>(ArmorPieceType.class);
    private final Map<ArmorPieceType, Boolean> equipped = new EnumMap<>(ArmorPieceType.class);

    private ItemDisplay amuletDisplay;
    private ItemDisplay swordDisplay;
    private BukkitTask mainTask;
    /**
     * One-way flags: their mark methods only set them to true, and nothing in this class resets
     * them.
     */
    private boolean cancelled = false;
    private boolean amuletRemoved = false;
    private boolean swordGranted = false;
    /** Tick at which the glowing-eyes effect ends; -1 when unset. */
    private int glowEyesEndTick = -1;

    public TransformationSession(Player player, int amuletHeldSlot, double minRadius, double maxRadius, double minHeight, double maxHeight) {
        this.player = player;
        // Capture runs inside the constructor, so the snapshot reflects the player's state at the
        // moment the session is created.
        this.snapshot = PlayerStateSnapshot.capture(player);
        this.origin = player.getLocation().clone();
        this.amuletHeldSlot = amuletHeldSlot;

        // The seed mixes the UUID hash with nanoTime, so two sessions of the same player get
        // different orbits.
        Random rng = new Random(player.getUniqueId().hashCode() ^ System.nanoTime());
        for (ArmorPieceType t : ArmorPieceType.values()) {
            orbitAngleSeed.put(t, rng.nextDouble() * Math.PI * 2.0);
            // Uniform value in [minRadius, maxRadius); for example, min 1.5, max 2.5 and a draw of
            // 0.4 give 1.9. Height is scaled the same way from its own bounds.
            orbitRadiusSeed.put(t, minRadius + rng.nextDouble() * (maxRadius - minRadius));
            orbitHeightSeed.put(t, minHeight + rng.nextDouble() * (maxHeight - minHeight));
            // Every piece starts unequipped; pre-filling means isEquipped always finds an entry to
            // unbox for any enum constant.
            equipped.put(t, false);
        }
    }

    public Player player() { return player; }
    public PlayerStateSnapshot snapshot() { return snapshot; }
    public Location origin() { return origin; }
    public int amuletHeldSlot() { return amuletHeldSlot; }

    public ItemDisplay amuletDisplay() { return amuletDisplay; }
    public void amuletDisplay(ItemDisplay d) { this.amuletDisplay = d; }

    public ItemDisplay swordDisplay() { return swordDisplay; }
    public void swordDisplay(ItemDisplay d) { this.swordDisplay = d; }

    /**
     * Returns the field itself, so callers add and remove display entries on this map directly.
     */
    public Map<ArmorPieceType, ItemDisplay> armorDisplays() { return armorDisplays; }
    /**
     * These getters unbox map values, which works because the constructor stored an entry for
     * every ArmorPieceType constant.
     */
    public double angleSeed(ArmorPieceType t) { return orbitAngleSeed.get(t); }
    public double radiusSeed(ArmorPieceType t) { return orbitRadiusSeed.get(t); }
    public double heightSeed(ArmorPieceType t) { return orbitHeightSeed.get(t); }
    public boolean isEquipped(ArmorPieceType t) { return equipped.get(t); }
    public void markEquipped(ArmorPieceType t) { equipped.put(t, true); }

    public BukkitTask mainTask() { return mainTask; }
    public void mainTask(BukkitTask t) { this.mainTask = t; }

    public boolean isCancelled() { return cancelled; }
    public void markCancelled() { this.cancelled = true; }

    public boolean isAmuletRemoved() { return amuletRemoved; }
    public void markAmuletRemoved() { this.amuletRemoved = true; }

    public boolean isSwordGranted() { return swordGranted; }
    public void markSwordGranted() { this.swordGranted = true; }

    public int glowEyesEndTick() { return glowEyesEndTick; }
    public void glowEyesEndTick(int t) { this.glowEyesEndTick = t; }
}
