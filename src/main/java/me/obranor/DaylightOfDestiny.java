/*
 * Bootstraps the plugin: onLoad records the singleton, and onEnable builds the shared services in
 * dependency order (config, cooldowns, transformations, recipes), then wires commands and event
 * listeners to them. The same CooldownManager and TransformationManager instances are handed to
 * each listener and command that takes them, so cooldown and transformation state is shared across
 * all of these entry points. The getters expose those same instances to code holding the plugin.
 */
package me.obranor;

import me.obranor.commands.AmuletCommand;
import me.obranor.commands.ResetTransformationCommand;
import me.obranor.config.PluginConfig;
import me.obranor.cooldown.CooldownManager;
import me.obranor.listeners.AmuletActivationListener;
import me.obranor.listeners.AmuletListener;
import me.obranor.listeners.PlayerStateListener;
import me.obranor.listeners.SwordThrowListener;
import me.obranor.managers.CraftingRecipeManager;
import me.obranor.managers.TransformationManager;

import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public final class DaylightOfDestiny extends JavaPlugin {

    private PluginConfig pluginConfig;
    private CooldownManager cooldownManager;
    private TransformationManager transformationManager;
    private CraftingRecipeManager recipeManager;

    /**
     * Returns a fixed lowercase identifier string, not the plugin object; getInstance returns the
     * object.
     */
    public static @NotNull String getPluginInstance() {
        return "daylightofdestiny";
    }

    /**
     * Set in onLoad, which Bukkit calls before onEnable, so it is assigned before any command or
     * listener below is created.
     */
    private static DaylightOfDestiny instance;

    @Override
    public void onLoad() {
        // Store instance early!
        instance = this;
    }

    public static @NotNull DaylightOfDestiny getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // 1) Config
        saveDefaultConfig();
        // saveDefaultConfig runs first so a config file exists on disk when the PluginConfig
        // constructor calls reloadConfig and reads it.
        this.pluginConfig = new PluginConfig(this);

        // 2) Cooldowns
        this.cooldownManager = new CooldownManager();

        // 3) Transformation manager
        this.transformationManager = new TransformationManager(this, cooldownManager);

        // 4) Crafting Recipes
        this.recipeManager = new CraftingRecipeManager(this);
        recipeManager.registerRecipes();

        // 5) Commands
        AmuletCommand amuletCommand = new AmuletCommand(this);
        // getCommand returns null for a command not declared in plugin.yml; the check skips
        // registration instead of failing the enable. One AmuletCommand instance serves as both
        // executor and tab completer.
        if (getCommand("amulet") != null) {
            getCommand("amulet").setExecutor(amuletCommand);
            getCommand("amulet").setTabCompleter(amuletCommand);
        }
        
        if (getCommand("resettransformation") != null) {
            getCommand("resettransformation").setExecutor(new ResetTransformationCommand(transformationManager));
        }

        // 6) Listeners
        getServer().getPluginManager().registerEvents(new AmuletListener(this, transformationManager, cooldownManager), this);
        getServer().getPluginManager().registerEvents(new SwordThrowListener(this, transformationManager), this);
        getServer().getPluginManager().registerEvents(new AmuletActivationListener(this, transformationManager, cooldownManager), this);
        getServer().getPluginManager().registerEvents(new PlayerStateListener(transformationManager), this);

        getLogger().info("DaylightOfDestiny enabled with Amulet & Eclipse Crafting Recipes!");
    }

    /** @return plugin configuration helper */
    public PluginConfig getPluginConfig() { return pluginConfig; }

    /** @return cooldown manager instance */
    public CooldownManager getCooldownManager() { return cooldownManager; }

    /** @return transformation manager instance */
    public TransformationManager getTransformationManager() { return transformationManager; }
}
