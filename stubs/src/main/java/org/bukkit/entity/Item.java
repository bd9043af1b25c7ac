// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** An item lying on the ground. */
public class Item extends Entity {
    private final ItemStack itemStack;

    public Item(Location location, ItemStack itemStack) {
        super(location, "item", "item", UUID.randomUUID());
        this.itemStack = itemStack.clone();
    }

    public ItemStack getItemStack() { return itemStack.clone(); }

    @Override
    public String details() { return itemStack.toString(); }
}
