// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

/** Reads plugin.yml through the plug-in's class loader, creates main, then calls onLoad and onEnable. */
public final class JavaPluginLoader {
    private JavaPluginLoader() { }

    /**
     * Unlike Bukkit, which loads plug-ins and enables them in separate later steps, this stub
     * reads plugin.yml, creates the main class and calls onLoad and then onEnable in one call; it
     * doesn't check for the name, main and version entries that Bukkit's description parser
     * requires, nor for dependencies.
     */
    public static JavaPlugin load(Server server, ClassLoader loader, File pluginsFolder) {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("No plugin.yml on the plug-in's class path");
            description = new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin;
        try {
            plugin = Class.forName((String) description.get("main"), true, loader)
                    .asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create the main class of " + name, e);
        }
        plugin.server = server;
        plugin.name = name;
        plugin.dataFolder = new File(pluginsFolder, name);
        plugin.classLoader = loader;
        plugin.logger = logger(server, name);
        Map<?, ?> commands = (Map<?, ?>) description.get("commands");
        if (commands != null) {
            for (Object commandName : commands.keySet()) {
                Command command = new Command(commandName.toString());
                plugin.commands.put(command.getName(), command);
                server.registerCommand(command);
            }
        }
        Map<?, ?> permissions = (Map<?, ?>) description.get("permissions");
        if (permissions != null) {
            permissions.forEach((node, settings) -> {
                Object def = settings instanceof Map<?, ?> map ? map.get("default") : null;
                server.setPermissionDefault(node.toString(), def == null ? "op" : def.toString());
            });
        }
        server.print("[INFO] Loading " + name + " v" + description.get("version"));
        plugin.onLoad();
        server.print("[INFO] Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
        return plugin;
    }

    private static Logger logger(Server server, String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                server.print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() { }

            @Override
            public void close() { }
        });
        return logger;
    }
}
