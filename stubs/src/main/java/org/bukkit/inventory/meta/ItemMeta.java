// Stand-in for the Paper API.
package org.bukkit.inventory.meta;

import java.util.*;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta implements Cloneable {

    private EnumMap<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    EnumMap<Enchantment, Integer> stored = new EnumMap<>(Enchantment.class);

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Ignores the restriction flag; Bukkit rejects an out-of-range level when the flag is
        // false.
        return enchants.put(enchantment, level) == null;
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new EnumMap<>(enchants);
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.enchants = new EnumMap<>(enchants);
            copy.stored = new EnumMap<>(stored);
            return copy;
        } catch (CloneNotSupportedException exception) {
            throw new AssertionError(exception);
        }
    }
}
