// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/** Armour and hands; slots 36-39 are boots to helmet, 40 the off hand, as in a player's inventory. */
public class EntityEquipment {
    protected final ItemStack[] items = new ItemStack[41];

    protected int mainHandSlot() { return 0; }

    protected void put(int slot, ItemStack item) {
        items[slot] = item == null || item.getType().isAir() ? null : item.clone();
    }

    private static ItemStack orAir(ItemStack item) { return item == null ? new ItemStack(Material.AIR) : item; }

    public ItemStack getItemInMainHand() { return orAir(items[mainHandSlot()]); }

    public void setItemInMainHand(ItemStack item) { put(mainHandSlot(), item); }

    public ItemStack getItemInOffHand() { return orAir(items[40]); }

    public void setItemInOffHand(ItemStack item) { put(40, item); }

    public ItemStack getBoots() { return items[36]; }

    public void setBoots(ItemStack item) { put(36, item); }

    public ItemStack getLeggings() { return items[37]; }

    public void setLeggings(ItemStack item) { put(37, item); }

    public ItemStack getChestplate() { return items[38]; }

    public void setChestplate(ItemStack item) { put(38, item); }

    public ItemStack getHelmet() { return items[39]; }

    public void setHelmet(ItemStack item) { put(39, item); }
}
