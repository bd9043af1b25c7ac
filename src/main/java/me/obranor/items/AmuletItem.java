/*
 * Builds the tagged amulet stack and recognises amulets by the byte stored under ItemKeys.AMULET
 * in the item's persistent data, which create writes through its tag call and isAmulet reads back.
 */
package me.obranor.items;

import me.obranor.config.PluginConfig;
import me.obranor.util.ItemBuilder;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class AmuletItem {
    private AmuletItem() {}

    public static ItemStack create(PluginConfig config) {
        return new ItemBuilder(Material.HEART_OF_THE_SEA)
            .name(Component.text("Amulet of Daylight", NamedTextColor.AQUA).decoration(TextDecoration.BOLD, true))
            .customModelData(config.modelId("amulet"))
            .tag(ItemKeys.AMULET, ItemKeys.MARK)
            .unbreakable()
            .build();
    }

    /**
     * Only the AMULET byte is checked, never material or name, so ItemFactory's clock amulet also
     * passes because it stores MARK there.
     */
    public static boolean isAmulet(ItemStack stack) {
        if (stack == null) return false;
        ItemMeta meta = stack.getItemMeta();
        if (meta == null) return false;
        // get returns null when the key is absent, and the null check on the next line must come
        // first because comparing a null Byte with a byte unboxes it and would throw.
        Byte value = meta.getPersistentDataContainer().get(ItemKeys.AMULET, PersistentDataType.BYTE);
        return value != null && value == ItemKeys.MARK;
    }
}
