// Stand-in for the Paper API.
package org.bukkit.enchantments;

/**
 * Bukkit's Enchantment is not an enum.
 */
public enum Enchantment {
    SHARPNESS(5),
    EFFICIENCY(5),
    UNBREAKING(3),
    PROTECTION(4),
    MENDING(1);

    private final int maxLevel;

    Enchantment(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
