// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Server;

/** Whoever runs a command: the console as it stands, players and entities through subclasses. */
public class CommandSender {
    private final Server server;
    private final String name;

    public CommandSender(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public Server getServer() { return server; }

    public String getName() { return name; }

    /** Printed on the server's output as "[name] message". */
    public void sendMessage(String message) { server.print("[" + name + "] " + message); }

    public void sendMessage(Component message) {
        sendMessage(LegacyComponentSerializer.legacySection().serialize(message));
    }

    /** The console holds every permission. */
    public boolean hasPermission(String permission) { return true; }

    public boolean isOp() { return true; }
}
