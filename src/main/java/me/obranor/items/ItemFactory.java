/*
 * Builds the Daylight and Eclipse item sets as fresh ItemStacks on every call, with no state
 * shared between calls. Each getter takes the stack's meta, sets name, lore, enchantments and a
 * marker byte, then writes the meta back with setItemMeta; Bukkit's getItemMeta hands out a copy,
 * so edits only reach the stack through that write-back. The eight armour getters all go through
 * createMaxArmor and differ only in base material, name and trim material.
 */
package me.obranor.items;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Static builders for the Daylight and Eclipse items. Each item is identified by the MARK byte under
 * its own ItemKeys entry. Names and lore are legacy § colour text and carry no identity.
 */
public class ItemFactory {

    public static ItemStack getDaylightAmulet() {
        ItemStack item = new ItemStack(Material.CLOCK);
        ItemMeta meta = item.getItemMeta();
        // When the stack has no meta the bare clock is returned untagged, so isAmulet will reject
        // it.
        if (meta != null) {
            meta.setDisplayName("§b§lAmulet of Daylight");
            meta.setLore(List.of("§7For the Glory of Merlin,", "§7Daylight is mine to command!", "", "§eRight-click to transform!"));
            meta.getPersistentDataContainer().set(ItemKeys.AMULET, org.bukkit.persistence.PersistentDataType.BYTE, ItemKeys.MARK);
            item.setItemMeta(meta);
        }
        return item;
    }

    public static ItemStack getDaylightSword() {
        ItemStack item = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§b§lSword of Daylight");
            meta.setLore(List.of("§7Forged from pure solar energy.", "", "§eRight-click to throw blade!"));
            // The true flag lifts the vanilla level cap, which is what lets Sharpness reach 7
            // where an enchanting table stops at 5.
            meta.addEnchant(org.bukkit.enchantments.Enchantment.SHARPNESS, 7, true);
            meta.addEnchant(org.bukkit.enchantments.Enchantment.UNBREAKING, 3, true);
            meta.addEnchant(org.bukkit.enchantments.Enchantment.MENDING, 1, true);
            meta.addEnchant(org.bukkit.enchantments.Enchantment.FIRE_ASPECT, 2, true);
            meta.addEnchant(org.bukkit.enchantments.Enchantment.LOOTING, 3, true);
            meta.addEnchant(org.bukkit.enchantments.Enchantment.SWEEPING_EDGE, 3, true);
            // TransformedItems.sword writes this same SWORD key, so a check on SWORD cannot tell
            // the two blades apart.
            meta.getPersistentDataContainer().set(ItemKeys.SWORD, org.bukkit.persistence.PersistentDataType.BYTE, ItemKeys.MARK);
            meta.setUnbreakable(true);
            item.setItemMeta(meta);
        }
        return item;
    }

    public static ItemStack getDaylightHelmet() {
        // Helmet and boots pick up extra enchantments inside createMaxArmor by matching on this
        // material, while chestplate and leggings get only the common four.
        return createMaxArmor(Material.DIAMOND_HELMET, "§b§lDaylight Helmet", org.bukkit.inventory.meta.trim.TrimMaterial.QUARTZ);
    }

    public static ItemStack getDaylightChestplate() {
        return createMaxArmor(Material.DIAMOND_CHESTPLATE, "§b§lDaylight Chestplate", org.bukkit.inventory.meta.trim.TrimMaterial.QUARTZ);
    }

    public static ItemStack getDaylightLeggings() {
        return createMaxArmor(Material.DIAMOND_LEGGINGS, "§b§lDaylight Leggings", org.bukkit.inventory.meta.trim.TrimMaterial.QUARTZ);
    }

    public static ItemStack getDaylightBoots() {
        return createMaxArmor(Material.DIAMOND_BOOTS, "§b§lDaylight Boots", org.bukkit.inventory.meta.trim.TrimMaterial.QUARTZ);
    }

    public static ItemStack getEyeOfGunmar() {
        ItemStack item = new ItemStack(Material.FERMENTED_SPIDER_EYE);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§c§lEye of Gunmar");
            meta.setLore(List.of("§7Pulsing with ancient shadow magic...", "§7Required to channel the Dark Lord's power."));
            // Eye, Killstone and Birthstone each get their own key, so each can be detected
            // separately even though all three store the same MARK value.
            meta.getPersistentDataContainer().set(ItemKeys.GUNMAR_EYE, org.bukkit.persistence.PersistentDataType.BYTE, ItemKeys.MARK);
            item.setItemMeta(meta);
        }
        return item;
    }

    public static ItemStack getKillStoneOfGunmar() {
        ItemStack item = new ItemStack(Material.ECHO_SHARD);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§8§lKillstone of Gunmar");
            meta.setLore(List.of("§7Resonating with the screams of a thousand souls.", "§7A core artifact needed to forge the Eclipse."));
            meta.getPersistentDataContainer().set(ItemKeys.KILLSTONE, org.bukkit.persistence.PersistentDataType.BYTE, ItemKeys.MARK);
            item.setItemMeta(meta);
        }
        return item;
    }

    public static ItemStack getBirthStoneOfGunmar() {
        ItemStack item = new ItemStack(Material.REDSTONE_LAMP);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§4§lBirthstone of Gunmar");
            meta.setLore(List.of("§7Forged in the deepest abyss of the Darklands.", "§7Contains the eternal spark of the Skullcrusher."));
            meta.getPersistentDataContainer().set(ItemKeys.BIRTHSTONE, org.bukkit.persistence.PersistentDataType.BYTE, ItemKeys.MARK);
            item.setItemMeta(meta);
        }
        return item;
    }

    public static ItemStack getAmuletOfEclipse() {
        ItemStack item = new ItemStack(Material.CLOCK);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§c§lAmulet of Eclipse");
            meta.setLore(List.of("§4For the Doom of Gunmar,", "§4Eclipse is mine to command!", "", "§eRight-click to transform!"));
            // DARKNESS_AMULET, not AMULET, is written here, so isAmulet returns false for this
            // clock even though its material matches the Daylight amulet.
            meta.getPersistentDataContainer().set(ItemKeys.DARKNESS_AMULET, org.bukkit.persistence.PersistentDataType.BYTE, ItemKeys.MARK);
            item.setItemMeta(meta);
        }
        return item;
    }

    public static ItemStack getEclipseSword() {
        ItemStack item = new ItemStack(Material.NETHERITE_SWORD);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName("§c§lEclipse Blade");
            meta.setLore(List.of("§7Forged in dark shadow fire.", "", "§eRight-click to trigger Berserk Surge!"));
            // Same enchantment set as the Daylight sword, but on a netherite base and with
            // Sharpness one level higher, at 8.
            meta.addEnchant(org.bukkit.enchantments.Enchantment.SHARPNESS, 8, true);
            meta.addEnchant(org.bukkit.enchantments.Enchantment.UNBREAKING, 3, true);
            meta.addEnchant(org.bukkit.enchantments.Enchantment.MENDING, 1, true);
            meta.addEnchant(org.bukkit.enchantments.Enchantment.FIRE_ASPECT, 2, true);
            meta.addEnchant(org.bukkit.enchantments.Enchantment.LOOTING, 3, true);
            meta.addEnchant(org.bukkit.enchantments.Enchantment.SWEEPING_EDGE, 3, true);
            // ECLIPSE_SWORD keeps this blade distinct from the Daylight sword's SWORD tag.
            meta.getPersistentDataContainer().set(ItemKeys.ECLIPSE_SWORD, org.bukkit.persistence.PersistentDataType.BYTE, ItemKeys.MARK);
            meta.setUnbreakable(true);
            item.setItemMeta(meta);
        }
        return item;
    }

    public static ItemStack getEclipseHelmet() {
        // Eclipse armour differs from Daylight armour only in the netherite base and REDSTONE
        // trim; both sets end up under the same ARMOR key.
        return createMaxArmor(Material.NETHERITE_HELMET, "§c§lEclipse Helmet", org.bukkit.inventory.meta.trim.TrimMaterial.REDSTONE);
    }

    public static ItemStack getEclipseChestplate() {
        return createMaxArmor(Material.NETHERITE_CHESTPLATE, "§c§lEclipse Chestplate", org.bukkit.inventory.meta.trim.TrimMaterial.REDSTONE);
    }

    public static ItemStack getEclipseLeggings() {
        return createMaxArmor(Material.NETHERITE_LEGGINGS, "§c§lEclipse Leggings", org.bukkit.inventory.meta.trim.TrimMaterial.REDSTONE);
    }

    public static ItemStack getEclipseBoots() {
        return createMaxArmor(Material.NETHERITE_BOOTS, "§c§lEclipse Boots", org.bukkit.inventory.meta.trim.TrimMaterial.REDSTONE);
    }

    /**
     * Shared builder behind all eight armour getters. It fills the meta only when it is an
     * ArmorMeta, which setTrim needs; for any other meta the plain stack comes back with no name,
     * tag or enchantments. The helmet and boots branches compare against both diamond and
     * netherite so one path serves both sets.
     */
    private static ItemStack createMaxArmor(Material material, String name, org.bukkit.inventory.meta.trim.TrimMaterial trimMaterial) {
        ItemStack armor = new ItemStack(material);
        ItemMeta meta = armor.getItemMeta();
        if (meta instanceof org.bukkit.inventory.meta.ArmorMeta armorMeta) {
            armorMeta.setDisplayName(name);
            armorMeta.setUnbreakable(true);
            // Every piece, Daylight or Eclipse, is tagged under the single ARMOR key, so the tag
            // says only that an item is armour from this plugin, not which set.
            armorMeta.getPersistentDataContainer().set(ItemKeys.ARMOR, org.bukkit.persistence.PersistentDataType.BYTE, ItemKeys.MARK);
            
            // Enchantments
            armorMeta.addEnchant(org.bukkit.enchantments.Enchantment.PROTECTION, 4, true);
            armorMeta.addEnchant(org.bukkit.enchantments.Enchantment.UNBREAKING, 3, true);
            armorMeta.addEnchant(org.bukkit.enchantments.Enchantment.MENDING, 1, true);
            armorMeta.addEnchant(org.bukkit.enchantments.Enchantment.THORNS, 3, true);
            
            // Material is matched directly; a caller passing, say, an iron helmet would get only
            // the four common enchantments, since neither branch lists it.
            if (material == Material.DIAMOND_HELMET || material == Material.NETHERITE_HELMET) {
                armorMeta.addEnchant(org.bukkit.enchantments.Enchantment.RESPIRATION, 3, true);
                armorMeta.addEnchant(org.bukkit.enchantments.Enchantment.AQUA_AFFINITY, 1, true);
            } else if (material == Material.DIAMOND_BOOTS || material == Material.NETHERITE_BOOTS) {
                armorMeta.addEnchant(org.bukkit.enchantments.Enchantment.FEATHER_FALLING, 4, true);
                armorMeta.addEnchant(org.bukkit.enchantments.Enchantment.DEPTH_STRIDER, 3, true);
            }

            // Trim
            armorMeta.setTrim(new org.bukkit.inventory.meta.trim.ArmorTrim(trimMaterial, org.bukkit.inventory.meta.trim.TrimPattern.SENTRY));
            
            // Hides the unbreakable line from the tooltip; the enchantments stay listed because no
            // flag hides them.
            armorMeta.addItemFlags(org.bukkit.inventory.ItemFlag.HIDE_UNBREAKABLE);
            // armorMeta is the same object as meta, cast by the pattern match, so name, tag,
            // enchantments and trim all land together in this one write-back.
            armor.setItemMeta(armorMeta);
        }
        return armor;
    }

    public static ItemStack getAmuletOfDarkness() {
        // Placeholder; always returns null
        return null;
    }
}
