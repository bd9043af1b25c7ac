/*
 * Holds the persistent-data keys that tag this plugin's items, plus the MARK byte stored under
 * them. The keys are built once when the class is first loaded, each namespaced to the plugin
 * DaylightOfDestiny.getInstance returns at that moment, so nothing may touch this class before
 * that instance is available.
 */
package me.obranor.items;

import me.obranor.DaylightOfDestiny;

import org.bukkit.NamespacedKey;

public class ItemKeys {
    /**
     * Marker byte that every tag of this plugin stores and isAmulet checks.
     */
    public static final byte MARK = 1;
    /**
     * Key names must stay stable: items already handed out keep the old key in their data and
     * would stop being recognised if a name here changed.
     */
    public static final NamespacedKey AMULET = new NamespacedKey(DaylightOfDestiny.getInstance(), "amulet");
    public static final NamespacedKey DARKNESS_AMULET = new NamespacedKey(DaylightOfDestiny.getInstance(), "darkness_amulet");
    public static final NamespacedKey SWORD = new NamespacedKey(DaylightOfDestiny.getInstance(), "sword");
    public static final NamespacedKey ECLIPSE_SWORD = new NamespacedKey(DaylightOfDestiny.getInstance(), "eclipse_sword");
    public static final NamespacedKey ARMOR = new NamespacedKey(DaylightOfDestiny.getInstance(), "armor");
    public static final NamespacedKey CORE = new NamespacedKey(DaylightOfDestiny.getInstance(), "core");
    public static final NamespacedKey DARKNESS_CORE = new NamespacedKey(DaylightOfDestiny.getInstance(), "darkness_core");
    
    // Gunmar Artifact Ingredients
    public static final NamespacedKey GUNMAR_EYE = new NamespacedKey(DaylightOfDestiny.getInstance(), "gunmar_eye");
    public static final NamespacedKey KILLSTONE = new NamespacedKey(DaylightOfDestiny.getInstance(), "killstone");
    public static final NamespacedKey BIRTHSTONE = new NamespacedKey(DaylightOfDestiny.getInstance(), "birthstone");
}
