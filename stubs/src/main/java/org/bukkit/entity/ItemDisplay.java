// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class ItemDisplay extends Display {
    /**
     * Bukkit defines many more display transforms, but this stub has only FIXED.
     */
    public enum ItemDisplayTransform { FIXED }

    private ItemStack itemStack;
    private ItemDisplayTransform itemDisplayTransform;

    public ItemDisplay(Location location) { super(location, "item_display"); }

    public ItemStack getItemStack() { return itemStack == null ? null : itemStack.clone(); }

    public void setItemStack(ItemStack item) { this.itemStack = item == null ? null : item.clone(); }

    public void setItemDisplayTransform(ItemDisplayTransform transform) { this.itemDisplayTransform = transform; }

    @Override
    public String details() { return String.valueOf(itemStack); }
}
