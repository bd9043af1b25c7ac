/*
 * Registers four shaped crafting recipes with the server, each under its own key in the plugin's
 * namespace. Each register method builds a 3x3 shape, binds every letter to a material or an item
 * choice, then removes any recipe already held under that key before adding the new one, so
 * calling registerRecipes again replaces the entries rather than colliding with them. The amulet
 * recipe takes three of the other crafted items, plus the Daylight amulet, as exact-item
 * ingredients.
 */
package me.obranor.managers;

import me.obranor.DaylightOfDestiny;
import me.obranor.items.ItemFactory;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

public class CraftingRecipeManager {

    /**
     * Gives the namespace for every recipe key and the server that the recipes are registered
     * with.
     */
    private final DaylightOfDestiny plugin;

    public CraftingRecipeManager(DaylightOfDestiny plugin) {
        this.plugin = plugin;
    }
    private void registerEyeOfGunmar() {
        NamespacedKey key = new NamespacedKey(plugin, "eye_of_gunmar");
        ShapedRecipe recipe = new ShapedRecipe(key, ItemFactory.getEyeOfGunmar());
        // The second shape replaces the first one.
        recipe.shape("NDW", "FEE", "NDW");
        // N, D and W fill both outer rows, and S, R, E fill the middle row, so each of these
        // letters needs an ingredient set below.
        recipe.shape("NDW", "SRE", "NDW");
        recipe.setIngredient('N', Material.NETHERITE_INGOT);
        recipe.setIngredient('D', Material.DRAGON_BREATH);
        recipe.setIngredient('W', Material.WITHER_SKELETON_SKULL);
        recipe.setIngredient('S', Material.FERMENTED_SPIDER_EYE);
        recipe.setIngredient('R', Material.REDSTONE_BLOCK);
        recipe.setIngredient('E', Material.ECHO_SHARD);

        // Removing first means a second registration under the same key swaps in the new recipe
        // instead of clashing with the one already there.
        plugin.getServer().removeRecipe(key);
        plugin.getServer().addRecipe(recipe);
    }

    private void registerKillstone() {
        NamespacedKey key = new NamespacedKey(plugin, "killstone_of_gunmar");
        ShapedRecipe recipe = new ShapedRecipe(key, ItemFactory.getKillStoneOfGunmar());
        recipe.shape("CWE", "SDS", "CWE");
        recipe.setIngredient('C', Material.CRYING_OBSIDIAN);
        recipe.setIngredient('W', Material.WITHER_SKELETON_SKULL);
        recipe.setIngredient('E', Material.ECHO_SHARD);
        // A MaterialChoice accepts any netherite sword whatever its name, enchantments or damage,
        // unlike the ExactChoice slots in the amulet recipe.
        recipe.setIngredient('S', new RecipeChoice.MaterialChoice(Material.NETHERITE_SWORD));
        recipe.setIngredient('D', Material.DRAGON_BREATH);

        plugin.getServer().removeRecipe(key);
        plugin.getServer().addRecipe(recipe);
    }

    private void registerBirthstone() {
        NamespacedKey key = new NamespacedKey(plugin, "birthstone_of_gunmar");
        ShapedRecipe recipe = new ShapedRecipe(key, ItemFactory.getBirthStoneOfGunmar());
        recipe.shape("NSN", "RDR", "LSL");
        recipe.setIngredient('N', Material.NETHERITE_INGOT);
        recipe.setIngredient('S', Material.NETHER_STAR);
        recipe.setIngredient('R', Material.REDSTONE_BLOCK);
        recipe.setIngredient('D', Material.DRAGON_BREATH);
        recipe.setIngredient('L', Material.LAVA_BUCKET);

        plugin.getServer().removeRecipe(key);
        plugin.getServer().addRecipe(recipe);
    }

    private void registerAmuletOfEclipse() {
        NamespacedKey key = new NamespacedKey(plugin, "amulet_of_eclipse");
        ShapedRecipe recipe = new ShapedRecipe(key, ItemFactory.getAmuletOfEclipse());
        recipe.shape("EAK", "CBC", "NSN");
        // ExactChoice compares the whole stack, meta included, so a plain item of the same
        // material will not fill this slot; only a stack equal to the ItemFactory item will.
        recipe.setIngredient('E', new RecipeChoice.ExactChoice(ItemFactory.getEyeOfGunmar()));
        recipe.setIngredient('A', new RecipeChoice.ExactChoice(ItemFactory.getDaylightAmulet()));
        recipe.setIngredient('K', new RecipeChoice.ExactChoice(ItemFactory.getKillStoneOfGunmar()));
        recipe.setIngredient('C', Material.CRYING_OBSIDIAN);
        recipe.setIngredient('B', new RecipeChoice.ExactChoice(ItemFactory.getBirthStoneOfGunmar()));
        recipe.setIngredient('N', Material.NETHERITE_INGOT);
        recipe.setIngredient('S', Material.NETHER_STAR);

        plugin.getServer().removeRecipe(key);
        plugin.getServer().addRecipe(recipe);
    }

    /**
     * The amulet's exact choices are built straight from ItemFactory, not from the recipes
     * registered before it, so this order is not what makes them work.
     */
    public void registerRecipes() {
        registerEyeOfGunmar();
        registerKillstone();
        registerBirthstone();
        registerAmuletOfEclipse();
    }
}
