// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

/** Base of a plug-in's main class; JavaPluginLoader fills in the fields before onLoad. */
public abstract class JavaPlugin {
    Server server;
    String name;
    File dataFolder;
    ClassLoader classLoader;
    Logger logger;
    final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;

    public void onLoad() { }

    public void onEnable() { }

    public final Server getServer() { return server; }

    public final String getName() { return name; }

    public final File getDataFolder() { return dataFolder; }

    public final Logger getLogger() { return logger; }

    /** A command declared in this plug-in's plugin.yml, else null. */
    public Command getCommand(String name) { return commands.get(name); }

    /** Copies the bundled config.yml into the data folder when it is absent. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = classLoader.getResourceAsStream("config.yml")) {
            if (in == null) throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found");
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads config.yml from the data folder again. */
    public void reloadConfig() { config = FileConfiguration.load(new File(dataFolder, "config.yml")); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }
}
