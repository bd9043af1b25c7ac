/*
 * Builds transformed armour pieces and a sword, tagging them under the same ARMOR and SWORD keys
 * ItemFactory uses, so existing tag checks treat them alike. Enchantments go through
 * addEnchantSafe, which looks each one up by its vanilla key name and quietly drops any name the
 * server does not know.
 */
package me.obranor.items;

import me.obranor.config.PluginConfig;
import me.obranor.displays.ArmorPieceType;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class TransformedItems {
    private TransformedItems() {}

    public static ItemStack armorPiece(PluginConfig config, ArmorPieceType type) {
        // The switch expression has no default, so it compiles only while these four cases cover
        // every ArmorPieceType constant; a new constant needs a case here.
        Material mat = switch (type) {
            case HELMET -> Material.NETHERITE_HELMET;
            case CHESTPLATE -> Material.NETHERITE_CHESTPLATE;
            case LEGGINGS -> Material.NETHERITE_LEGGINGS;
            case BOOTS -> Material.NETHERITE_BOOTS;
        };

        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§b§lDaylight Armor Piece");
            
            // Tag del objeto
            meta.getPersistentDataContainer().set(ItemKeys.ARMOR, PersistentDataType.BYTE, ItemKeys.MARK);

            // Trim de diamante
            if (meta instanceof org.bukkit.inventory.meta.ArmorMeta armorMeta) {
                // The cast object is meta itself, so the trim set here goes out with
                // setItemMeta(meta) below.
                armorMeta.setTrim(new org.bukkit.inventory.meta.trim.ArmorTrim(
                    org.bukkit.inventory.meta.trim.TrimMaterial.DIAMOND,
                    org.bukkit.inventory.meta.trim.TrimPattern.SILENCE
                ));
            }

            // Encantamientos
            addEnchantSafe(meta, "protection", 5);
            addEnchantSafe(meta, "unbreaking", 3);
            addEnchantSafe(meta, "mending", 1);

            // Especiales según tipo
            if (type == ArmorPieceType.HELMET) {
                addEnchantSafe(meta, "aqua_affinity", 1);
                addEnchantSafe(meta, "respiration", 3);
            } else if (type == ArmorPieceType.BOOTS) {
                addEnchantSafe(meta, "feather_falling", 4);
                addEnchantSafe(meta, "soul_speed", 3);
                addEnchantSafe(meta, "swift_sneak", 3);
            }

            item.setItemMeta(meta);
        }
        return item;
    }

    public static ItemStack sword(PluginConfig config) {
        ItemStack item = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§b§l§k!§r §b§lDAYLIGHT DESTINY BLADE §b§l§k!");
            
            // Tag del objeto
            meta.getPersistentDataContainer().set(ItemKeys.SWORD, PersistentDataType.BYTE, ItemKeys.MARK);

            // Encantamientos
            addEnchantSafe(meta, "sharpness", 7);
            // Fire Aspect 3 and Sharpness 7 both sit above vanilla limits; they hold because
            // addEnchantSafe ignores level restrictions.
            addEnchantSafe(meta, "fire_aspect", 3);
            addEnchantSafe(meta, "unbreaking", 3);
            addEnchantSafe(meta, "looting", 3);
            addEnchantSafe(meta, "sweeping_edge", 3);
            addEnchantSafe(meta, "mending", 1);

            meta.setUnbreakable(true);
            item.setItemMeta(meta);
        }
        return item;
    }

    /**
     * Resolves the name in the minecraft namespace, so "mending" becomes minecraft:mending. A null
     * lookup, from a typo or a name this server version lacks, skips the enchantment with no
     * error, so a misspelling shows only as a missing line on the item. The true flag lets levels
     * exceed the vanilla maximum, such as Protection 5 where the game stops at 4.
     */
    private static void addEnchantSafe(ItemMeta meta, String key, int level) {
        Enchantment ench = Enchantment.getByKey(NamespacedKey.minecraft(key));
        if (ench != null) {
            meta.addEnchant(ench, level, true);
        }
    }
}
