// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.command;

import java.util.List;

/** A command declared in plugin.yml; the plug-in wires its executor and tab completer. */
public class Command {
    private final String name;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public Command(String name) { this.name = name; }

    public String getName() { return name; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.tabCompleter = completer; }

    public CommandExecutor getExecutor() { return executor; }

    public TabCompleter getTabCompleter() { return tabCompleter; }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor == null) return false;
        return executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        if (tabCompleter == null) return List.of();
        List<String> result = tabCompleter.onTabComplete(sender, this, label, args);
        return result == null ? List.of() : result;
    }
}
