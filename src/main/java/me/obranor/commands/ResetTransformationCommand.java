/*
 * Reverts the calling player's transformation through the TransformationManager, refusing senders
 * that are not players and players who are not transformed. Each path sends the sender a message
 * and returns true, so Bukkit never shows the command's usage text.
 */
package me.obranor.commands;

import me.obranor.managers.TransformationManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Handles {@code /resettransformation}: reverts the sender's active transformation.
 */
public class ResetTransformationCommand implements CommandExecutor {

    /**
     * Supplied by the constructor; this command only asks it isTransformed and calls
     * revertTransformation.
     */
    private final TransformationManager transformationManager;

    public ResetTransformationCommand(TransformationManager transformationManager) {
        this.transformationManager = transformationManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (sender instanceof Player player) {
            // Checked before the revert so an untransformed player gets an error instead of a
            // revert call and the success message.
            if (!transformationManager.isTransformed(player)) {
                player.sendMessage("§cYou are not transformed!");
                return true;
            }
            transformationManager.revertTransformation(player);
            player.sendMessage("§b§l[Daylight] §eYour transformation has been reset!");
            return true;
        }

        sender.sendMessage("Only players can execute this command!");
        return true;
    }
}
