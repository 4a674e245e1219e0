// Stand-in for the Paper API.
package org.bukkit.inventory.meta;

import java.util.*;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentStorageMeta extends ItemMeta {

    public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Ignores the restriction flag; Bukkit rejects a level above the maximum when the flag is
        // false.
        return stored.put(enchantment, level) == null;
    }

    public Map<Enchantment, Integer> getStoredEnchants() {
        return new EnumMap<>(stored);
    }
}
