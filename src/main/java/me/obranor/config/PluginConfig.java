package me.obranor.config;

import me.obranor.DaylightOfDestiny;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Thin wrapper around {@link FileConfiguration} to give the rest
 * of the plugin a strongly-typed configuration access API.
 */
public final class PluginConfig {

    private final DaylightOfDestiny plugin;
    /**
     * Replaced on every reload. Getters read it on each call, so reloaded YAML takes effect
     * without rebuilding this wrapper.
     */
    private FileConfiguration cfg;

    /**
     * @param plugin the owning plugin instance
     */
    public PluginConfig(DaylightOfDestiny plugin) {
        this.plugin = plugin;
        // Loading in the constructor means cfg is never null once construction returns.
        reload();
    }

    // ------------------------------------------------------------------
    //  Lifecycle
    // ------------------------------------------------------------------

    /**
     * Reload the YAML from disk.
     */
    public void reload() {
        // Order matters: reloadConfig rereads the file, then getConfig returns the fresh object.
        // Swapped, cfg would keep the old values.
        plugin.reloadConfig();
        this.cfg = plugin.getConfig();
    }

    // ------------------------------------------------------------------
    //  General numeric values
    // ------------------------------------------------------------------

    /** @return cooldown length in whole seconds */
    public int cooldownSeconds() {
        // Seconds; a missing key yields 60. CooldownManager.apply converts this to milliseconds.
        return cfg.getInt("cooldown-seconds", 60);
    }

    /** @return levitation hover height in blocks */
    public double levitationHeight() {
        return cfg.getDouble("levitation-height", 3.0);
    }

    /** @param key one of the custom-model-data keys in {@code model-ids} */
    public int modelId(String key) {
        // A missing key returns 0.
        return cfg.getInt("model-ids." + key, 0);
    }

    // ------------------------------------------------------------------
    //  Animation timings (seconds -> ticks)
    // ------------------------------------------------------------------

    /**
     * Internal helper: convert a value stored in seconds into ticks
     * (20 per second), rounded and at least 1.
     */
    private int seconds(String path, double def) {
        // Examples: 1.4 s -> 28 ticks, 0.3 s -> 6 ticks. 0.01 s -> 0.2 rounds to 0 and is clamped
        // to 1, as are zero and negative values.
        double secs = cfg.getDouble(path, def);
        // Math.round gives a long. Values beyond Integer.MAX_VALUE / 20 seconds do not fit the int
        // cast and wrap.
        return (int) Math.max(1, Math.round(secs * 20));
    }

    public int ticksLevitate()     { return seconds("timings.levitate-seconds", 1.4); }
    public int ticksAmuletRise()   { return seconds("timings.amulet-rise-seconds", 0.8); }
    public int ticksMagicCircle()  { return seconds("timings.magic-circle-seconds", 1.0); }
    public int ticksArmorSpawn()   { return seconds("timings.armor-spawn-seconds", 0.8); }
    public int ticksOrbit()        { return seconds("timings.orbit-seconds", 1.6); }
    public int ticksEquip()        { return seconds("timings.equip-seconds", 1.0); }
    public int ticksHelmetPause()  { return seconds("timings.helmet-pause-seconds", 0.3); }
    public int ticksSword()        { return seconds("timings.sword-seconds", 1.0); }
    public int ticksHover()        { return seconds("timings.hover-seconds", 1.0); }
    public int ticksLanding()      { return seconds("timings.landing-seconds", 0.4); }
    /**
     * These two keys sit at the top level, not under timings.
     */
    public int ticksAura()         { return seconds("aura-duration-seconds", 5.0); }
    public int ticksGlowingEyes()  { return seconds("glowing-eyes-seconds", 1.0); }

    // ------------------------------------------------------------------
    //  Orbit geometry
    // ------------------------------------------------------------------

    public double orbitMinRadius()   { return cfg.getDouble("orbit.min-radius", 1.4); }
    public double orbitMaxRadius()   { return cfg.getDouble("orbit.max-radius", 2.6); }
    public double orbitMinHeight()   { return cfg.getDouble("orbit.min-height", 0.2); }
    public double orbitMaxHeight()   { return cfg.getDouble("orbit.max-height", 2.2); }
    public double orbitSpiralTurns() { return cfg.getDouble("orbit.spiral-turns", 2.0); }

    // ------------------------------------------------------------------
    //  Sound
    // ------------------------------------------------------------------

    /** @return master volume multiplier for sounds */
    public float soundMasterVolume() {
        // Stored as a double in YAML and narrowed to float here.
        return (float) cfg.getDouble("sounds.master-volume", 1.0);
    }

    // ------------------------------------------------------------------
    //  Messages / Titles (legacy '&' color codes)
    // ------------------------------------------------------------------

    /**
     * Retrieve a message component by key, parsing legacy '&' color codes.
     * @param key YAML key inside {@code messages:}
     */
    public Component message(String key) {
        // A missing key yields an empty string, which deserializes to an empty component, never
        // null.
        String raw = cfg.getString("messages." + key, "");
        return LegacyComponentSerializer.legacyAmpersand().deserialize(raw);
    }

    /** Get raw message string without parsing */
    public String rawMessage(String key) {
        // The '&' codes are returned untouched; callers must translate them themselves.
        return cfg.getString("messages." + key, "");
    }

    /** @return activation title component */
    public Component activationTitle() {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(cfg.getString("titles.activation-title", ""));
    }

    /** @return activation subtitle component */
    public Component activationSubtitle() {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(cfg.getString("titles.activation-subtitle", ""));
    }

    // ------------------------------------------------------------------
    //  Title fade counts (ticks)
    // ------------------------------------------------------------------

    public int titleFadeIn()  { return cfg.getInt("titles.title-fade-in", 10); }
    /**
     * Title timings are raw ticks, unlike the timings section, which is in seconds: 40 ticks is 2
     * s at 20 ticks per second.
     */
    public int titleStay()    { return cfg.getInt("titles.title-stay", 40); }
    public int titleFadeOut() { return cfg.getInt("titles.title-fade-out", 10); }
}
