// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

/** 36 storage slots (0-8 the hotbar), then the armour and the off hand. */
public class PlayerInventory extends EntityEquipment {
    private int heldItemSlot;

    @Override
    protected int mainHandSlot() { return heldItemSlot; }

    public int getHeldItemSlot() { return heldItemSlot; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        heldItemSlot = slot;
    }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack item) { put(slot, item); }

    public ItemStack[] getContents() { return items.clone(); }

    public void clear() { Arrays.fill(items, null); }

    /** Fills similar stacks first, then empty storage slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack stack = stacks[i];
            // A null element fails here with a NullPointerException, unlike Bukkit, which checks
            // the elements first and throws IllegalArgumentException.
            int amount = stack.getAmount();
            int max = stack.getType().getMaxStackSize();
            for (int slot = 0; slot < 36 && amount > 0; slot++) {
                ItemStack here = items[slot];
                if (here != null && here.isSimilar(stack) && here.getAmount() < max) {
                    int moved = Math.min(amount, max - here.getAmount());
                    here.setAmount(here.getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int slot = 0; slot < 36 && amount > 0; slot++) {
                if (items[slot] == null) {
                    items[slot] = stack.clone();
                    items[slot].setAmount(Math.min(amount, max));
                    amount -= items[slot].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = stack.clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    /** Takes similar stacks from the storage slots; returns what was not found, by argument index. */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> missing = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int amount = stacks[i].getAmount();
            for (int slot = 0; slot < 36 && amount > 0; slot++) {
                ItemStack here = items[slot];
                if (here == null || !here.isSimilar(stacks[i])) continue;
                int taken = Math.min(amount, here.getAmount());
                here.setAmount(here.getAmount() - taken);
                if (here.getAmount() == 0) items[slot] = null;
                amount -= taken;
            }
            if (amount > 0) {
                ItemStack rest = stacks[i].clone();
                rest.setAmount(amount);
                missing.put(i, rest);
            }
        }
        return missing;
    }
}
