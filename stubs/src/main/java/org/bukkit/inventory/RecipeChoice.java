// Part of the stand-in Paper API in stubs/ (see README), written from the plug-in's calls.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Material;

/** What a recipe cell accepts. */
public interface RecipeChoice extends Predicate<ItemStack> {

    /** Any item of one of the materials, whatever its meta. */
    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        public MaterialChoice(Material... choices) { this.choices = List.of(choices); }

        @Override
        public boolean test(ItemStack item) { return choices.contains(item.getType()); }
    }

    /** Only an item similar to one of the given stacks. */
    class ExactChoice implements RecipeChoice {
        private final List<ItemStack> choices;

        public ExactChoice(ItemStack... choices) { this.choices = Arrays.stream(choices).map(ItemStack::clone).toList(); }

        @Override
        public boolean test(ItemStack item) { return choices.stream().anyMatch(choice -> choice.isSimilar(item)); }
    }
}
