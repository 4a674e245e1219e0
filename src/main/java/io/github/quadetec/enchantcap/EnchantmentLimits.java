/*
 * Clamps the enchantment levels on an anvil result: each level is held to the enchantment's own
 * maximum plus the configured extra, but never below the level the first input already had. Books
 * are read and written through their stored enchantments, and other items through their applied
 * ones.
 */
package io.github.quadetec.enchantcap;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

final class EnchantmentLimits {

    /**
     * Null and empty stacks give an empty map, so callers can look up levels without null checks.
     */
    static Map<Enchantment, Integer> levels(ItemStack item) {
        if (item == null || item.isEmpty()) {
            return Map.of();
        }
        return item.getItemMeta() instanceof EnchantmentStorageMeta book
                ? book.getStoredEnchants()
                : item.getEnchantments();
    }

    /**
     * For example, with a maximum of 5 and 2 extra the ceiling is 7, so level 9 becomes 7; if the
     * first item already had 8, 8 is kept. The ceiling never passes 255.
     */
    static int bounded(int level, int vanillaMaximum, int additional, int existing) {
        int ceiling = Math.min(255, vanillaMaximum + additional);
        return Math.max(Math.min(level, ceiling), existing);
    }

    static ItemStack restrict(ItemStack result, ItemStack first, int additional) {
        Map<Enchantment, Integer> existing = levels(first);
        Map<Enchantment, Integer> resultLevels = levels(result);
        // A first pass checks whether any level would change, so an unchanged result can be
        // returned as the same instance.
        boolean needsChange = resultLevels.entrySet().stream()
                .anyMatch(entry -> entry.getValue() != bounded(
                        entry.getValue(),
                        entry.getKey().getMaxLevel(),
                        additional,
                        existing.getOrDefault(entry.getKey(), 0)
                ));
        if (!needsChange) {
            return result;
        }

        // Editing a clone leaves the event's own result stack untouched.
        ItemStack adjusted = result.clone();
        adjusted.editMeta(meta -> {
            for (var entry : resultLevels.entrySet()) {
                int level = bounded(
                        entry.getValue(),
                        entry.getKey().getMaxLevel(),
                        additional,
                        existing.getOrDefault(entry.getKey(), 0)
                );
                if (entry.getValue() == level) {
                    continue;
                }
                if (meta instanceof EnchantmentStorageMeta book) {
                    // The true flag lets levels go above the enchantment's normal maximum.
                    book.addStoredEnchant(entry.getKey(), level, true);
                } else {
                    meta.addEnchant(entry.getKey(), level, true);
                }
            }
        });
        return adjusted;
    }
}
