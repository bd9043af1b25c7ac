// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player on the stand-in server, driven by the console. */
public class Player extends HumanEntity {
    private final PlayerInventory inventory = new PlayerInventory();
    private final boolean op;
    private boolean online = true;
    private boolean sneaking;
    private boolean allowFlight;
    private boolean flying;
    private float flySpeed = 0.1f;
    private float walkSpeed = 0.2f;
    /**
     * The game mode is fixed at SURVIVAL in this stub and there is no setter, unlike Paper, where
     * a player's game mode can be changed.
     */
    private final GameMode gameMode = GameMode.SURVIVAL;

    public Player(Location location, String name, boolean op) {
        super(location, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.op = op;
    }

    public PlayerInventory getInventory() { return inventory; }

    @Override
    public PlayerInventory getEquipment() { return inventory; }

    public boolean isOnline() { return online; }

    @Override
    public boolean isValid() { return online && super.isValid(); }

    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    @Override
    public boolean isOp() { return op; }

    /** Follows the node's default in plugin.yml (true, false, op, not op); an undeclared node needs op. */
    @Override
    public boolean hasPermission(String permission) {
        String def = getServer().getPermissionDefault(permission);
        if (def == null) return op;
        return switch (def) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "notop", "!op" -> !op;
            default -> op;
        };
    }

    /**
     * This stub prints the title and subtitle to the console as legacy section text instead of
     * sending them to a client.
     */
    public void showTitle(Title title) {
        LegacyComponentSerializer legacy = LegacyComponentSerializer.legacySection();
        getServer().print("[" + getName() + "] title: " + legacy.serialize(title.title()) + " | "
                + legacy.serialize(title.subtitle()));
    }

    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
        if (!allowFlight) flying = false;
    }

    public boolean isFlying() { return flying; }

    public void setFlying(boolean flying) {
        if (flying && !allowFlight) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        this.flying = flying;
    }

    public float getFlySpeed() { return flySpeed; }

    public void setFlySpeed(float speed) { flySpeed = checkSpeed(speed); }

    public float getWalkSpeed() { return walkSpeed; }

    public void setWalkSpeed(float speed) { walkSpeed = checkSpeed(speed); }

    private static float checkSpeed(float speed) {
        if (speed < -1 || speed > 1) throw new IllegalArgumentException(speed + " is not between -1 and 1");
        return speed;
    }

    public GameMode getGameMode() { return gameMode; }

    /** A move into another world fires PlayerChangedWorldEvent. */
    @Override
    public boolean teleport(Location target) {
        // No PlayerTeleportEvent is fired and the result is always true, unlike Paper, where a
        // cancelled PlayerTeleportEvent stops the move and teleport returns false.
        World from = getWorld();
        super.teleport(target);
        if (from != target.getWorld()) getServer().getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
        return true;
    }

    /** The inventory becomes the drops; they fall after the handlers while the inventory empties. */
    @Override
    protected void die() {
        super.die();
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : inventory.getContents()) {
            if (item != null) drops.add(item);
        }
        getServer().getPluginManager().callEvent(new PlayerDeathEvent(this, drops));
        inventory.clear();
        for (ItemStack drop : drops) getWorld().dropItemNaturally(getLocation(), drop);
    }

    /** PlayerQuitEvent fires while the player is still online; then the player leaves the server. */
    public void quit() {
        getServer().getPluginManager().callEvent(new PlayerQuitEvent(this));
        online = false;
        getWorld().removeEntity(this);
        getServer().removePlayer(this);
        getServer().print(getName() + " left the game");
    }

    @Override
    public String details() { return "health " + getHealth() + (isDead() ? " dead" : ""); }

    @Override
    public String toString() { return getName(); }
}
