// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/** Matches a 3×3 grid by its shape and choices, at any position where the shape fits. */
public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private final Map<Character, RecipeChoice> ingredients = new HashMap<>();
    private String[] rows = {};

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    public NamespacedKey getKey() { return key; }

    public ItemStack getResult() { return result.clone(); }

    /** Replaces the shape; ingredients of symbols no longer in it are dropped. */
    public ShapedRecipe shape(String... shape) {
        rows = shape.clone();
        ingredients.keySet().removeIf(symbol -> !inShape(symbol));
        return this;
    }

    public ShapedRecipe setIngredient(char symbol, Material material) {
        return setIngredient(symbol, new RecipeChoice.MaterialChoice(material));
    }

    public ShapedRecipe setIngredient(char symbol, RecipeChoice choice) {
        if (!inShape(symbol)) throw new IllegalArgumentException("Symbol does not appear in the shape: " + symbol);
        ingredients.put(symbol, choice);
        return this;
    }

    private boolean inShape(char symbol) {
        for (String row : rows) {
            if (row.indexOf(symbol) >= 0) return true;
        }
        return false;
    }

    /** The grid is row by row, null for an empty cell. */
    public boolean matches(ItemStack[] grid) {
        int width = 0;
        for (String row : rows) width = Math.max(width, row.length());
        for (int top = 0; top + rows.length <= 3; top++) {
            for (int left = 0; left + width <= 3; left++) {
                if (matchesAt(grid, top, left)) return true;
            }
        }
        return false;
    }

    private boolean matchesAt(ItemStack[] grid, int top, int left) {
        for (int cell = 0; cell < 9; cell++) {
            int row = cell / 3 - top, column = cell % 3 - left;
            char symbol = row >= 0 && row < rows.length && column >= 0 && column < rows[row].length()
                    ? rows[row].charAt(column) : ' ';
            RecipeChoice choice = ingredients.get(symbol);
            ItemStack item = grid[cell];
            boolean empty = item == null || item.getType().isAir();
            if (choice == null ? !empty : empty || !choice.test(item)) return false;
        }
        return true;
    }
}
