package me.obranor.cooldown;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Simple thread-safe cooldown tracker keyed by {@link UUID}.
 */
public final class CooldownManager {

    /**
     * Map of player -> epoch millis when cooldown expires.
     * ConcurrentHashMap avoids external locks for simple put/get operations.
     */
    private final ConcurrentHashMap<UUID, Long> expiryMillis = new ConcurrentHashMap<>();
    /** Map of "player:key" -> epoch millis when that keyed cooldown expires. */
    private final ConcurrentHashMap<String, Long> keyedExpiryMillis = new ConcurrentHashMap<>();

    /**
     * Check whether the player is still on cooldown.
     *
     * @param playerId player UUID
     * @return {@code true} if cooldown active
     */
    public boolean isOnCooldown(UUID playerId) {
        // No entry means never applied or cleared. Expired entries stay in the map and simply
        // compare as inactive.
        Long expiry = expiryMillis.get(playerId);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    /**
     * @param playerId player UUID
     * @return remaining seconds (0 if not on cooldown)
     */
    public long remainingSeconds(UUID playerId) {
        Long expiry = expiryMillis.get(playerId);
        if (expiry == null) return 0;
        long remainingMillis = expiry - System.currentTimeMillis();
        // Integer division truncates: 1999 ms left reports 1 s, and 999 ms reports 0 while
        // isOnCooldown is still true.
        return Math.max(0L, remainingMillis / 1000L);
    }

    /**
     * Apply a new cooldown.
     *
     * @param playerId player UUID
     * @param seconds  duration in seconds
     */
    public void apply(UUID playerId, int seconds) {
        // The 1000L multiplier makes the arithmetic long, so large second counts do not overflow
        // int. Each call overwrites the previous expiry rather than extending it. Zero or negative
        // seconds give an expiry not in the future, so no cooldown is active.
        expiryMillis.put(playerId, System.currentTimeMillis() + (seconds * 1000L));
    }

    /**
     * Immediately removes any cooldown for the player.
     *
     * @param playerId player UUID
     */
    public void clear(UUID playerId) {
        expiryMillis.remove(playerId);
    }

    // Keyed cooldowns (such as "ECLIPSE_SURGE") are kept apart from the unkeyed one above.

    public long getRemainingSeconds(@NotNull UUID uniqueId, String key) {
        Long expiry = keyedExpiryMillis.get(uniqueId + ":" + key);
        if (expiry == null) return 0;
        return Math.max(0L, (expiry - System.currentTimeMillis()) / 1000L);
    }

    public boolean isOnCooldown(@NotNull UUID uniqueId, String key) {
        Long expiry = keyedExpiryMillis.get(uniqueId + ":" + key);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    public void setCooldown(@NotNull UUID uniqueId, String key, int seconds) {
        keyedExpiryMillis.put(uniqueId + ":" + key, System.currentTimeMillis() + (seconds * 1000L));
    }
}
