// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/** An item's name, lore, enchantments, flags and tags. ItemStack hands out copies of it. */
public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private boolean unbreakable;
    private Integer customModelData;
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private PersistentDataContainer container = new PersistentDataContainer();

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { this.displayName = name; }

    /** Stored as legacy section text, as setDisplayName stores it. */
    public void displayName(Component name) {
        this.displayName = name == null ? null : LegacyComponentSerializer.legacySection().serialize(name);
    }

    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    /**
     * ignoreLevelRestriction is ignored here, so any level is stored, unlike Paper, where false
     * rejects a level outside the enchantment's range and returns false.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    public void setCustomModelData(Integer data) { this.customModelData = data; }

    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(Arrays.asList(itemFlags)); }

    public PersistentDataContainer getPersistentDataContainer() { return container; }

    /** The fields that make two metas equal. */
    protected List<Object> state() {
        return Arrays.asList(displayName, lore, enchants, unbreakable, customModelData, flags, container);
    }

    public boolean isEmpty() { return equals(new ItemMeta()); }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            copy.enchants = new LinkedHashMap<>(enchants);
            copy.flags = EnumSet.copyOf(flags);
            copy.container = container.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((ItemMeta) o).state().equals(state()); }

    @Override
    public int hashCode() { return state().hashCode(); }
}
