/*
 * Builds one ItemStack by editing a single ItemMeta taken when the builder is made. The name,
 * custom model data, byte tag and unbreakable calls each change that meta and return the builder
 * for chaining, and build() writes the meta back onto the stack.
 */
package me.obranor.util;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Fluent builder for a single item. Every call edits one meta copy, which reaches the stack only
 * in build().
 */
public final class ItemBuilder {

    private final ItemStack item;
    /**
     * build() returns the same stack object each time, so a builder that is changed and built
     * again also changes an item it has already returned.
     */
    private final ItemMeta meta;

    public ItemBuilder(Material material) {
        this.item = new ItemStack(material);
        this.meta = item.getItemMeta();
    }

    public ItemBuilder name(Component name) {
        meta.displayName(name);
        return this;
    }

    public ItemBuilder customModelData(int data) {
        meta.setCustomModelData(data);
        return this;
    }

    /**
     * Stored as PersistentDataType.BYTE under the key; setting the same key again overwrites the
     * earlier value.
     */
    public ItemBuilder tag(NamespacedKey key, byte value) {
        meta.getPersistentDataContainer().set(key, PersistentDataType.BYTE, value);
        return this;
    }

    public ItemBuilder unbreakable() {
        meta.setUnbreakable(true);
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
