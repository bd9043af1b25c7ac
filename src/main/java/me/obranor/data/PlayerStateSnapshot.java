/*
 * Records a player's flight, speed, invulnerability and game mode in final fields, and restore
 * later writes the flight, speed and invulnerability values back. capture must run before the
 * changes it is meant to undo.
 */
package me.obranor.data;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

/**
 * Captures and restores vanilla player state flags.
 */
public final class PlayerStateSnapshot {

    private final boolean wasFlying;
    private final boolean allowedFlight;
    private final float flySpeed;
    private final float walkSpeed;
    private final boolean invulnerable;
    private final GameMode gameMode;

    private PlayerStateSnapshot(boolean wasFlying,
                                boolean allowedFlight,
                                float flySpeed,
                                float walkSpeed,
                                boolean invulnerable,
                                GameMode gameMode) {
        this.wasFlying = wasFlying;
        this.allowedFlight = allowedFlight;
        this.flySpeed = flySpeed;
        this.walkSpeed = walkSpeed;
        this.invulnerable = invulnerable;
        this.gameMode = gameMode;
    }

    /**
     * Capture current state.
     * @param player player
     * @return snapshot
     */
    public static PlayerStateSnapshot capture(Player player) {
        return new PlayerStateSnapshot(
                player.isFlying(),
                player.getAllowFlight(),
                player.getFlySpeed(),
                player.getWalkSpeed(),
                player.isInvulnerable(),
                player.getGameMode()
        );
    }

    /**
     * Restore captured state to the given player.
     * @param player player
     */
    public void restore(Player player) {
        // A player who has gone offline is left untouched, so none of the captured values are
        // applied.
        if (!player.isOnline()) return;
        // Flight permission is restored before the flying flag because Bukkit rejects
        // setFlying(true) with an IllegalArgumentException while flight is not allowed. Flying is
        // requested only when both captured flags were true, so a snapshot with flight disallowed
        // ends with the player not flying.
        player.setAllowFlight(allowedFlight);
        try {
            player.setFlying(wasFlying && allowedFlight);
        } catch (IllegalArgumentException ignored) { }
        player.setFlySpeed(flySpeed);
        player.setWalkSpeed(walkSpeed);
        player.setInvulnerable(invulnerable);
        // The captured game mode is deliberately left unrestored.
    }
}
