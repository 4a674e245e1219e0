/*
 * Works out the anvil charge for repairing a tool or armour piece with its repair material,
 * scaling the already capped charge by the share of the item's listed material count that the
 * repair consumed. Any other anvil operation keeps the capped charge unchanged.
 */
package io.github.quadetec.enchantcap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

/**
 * Scales the anvil charge of material repairs by how many repair materials
 * were used out of the number needed to craft the item.
 */
final class MaterialRepairCost {

    /**
     * Items are recognised by the suffix of the material name; 0 means the item is not covered.
     */
    static int materialCount(Material material) {
        String name = material.name();
        if (name.endsWith("_PICKAXE") || name.endsWith("_AXE")) {
            return 3;
        }
        if (name.endsWith("_SWORD") || name.endsWith("_HOE")) {
            return 2;
        }
        if (name.endsWith("_SHOVEL")) {
            return 1;
        }
        if (name.endsWith("_CHESTPLATE")) {
            return 8;
        }
        if (name.endsWith("_LEGGINGS")) {
            return 7;
        }
        if (name.endsWith("_HELMET")) {
            return 5;
        }
        if (name.endsWith("_BOOTS")) {
            return 4;
        }
        return 0;
    }

    static int charge(
            int cappedCost,
            ItemStack first,
            ItemStack second,
            ItemStack result,
            int consumed
    ) {
        // Same-type inputs are a combination, not a material repair; a changed result type or no
        // consumed material also leaves the charge alone.
        if (cappedCost <= 0
                || first == null
                || second == null
                || consumed <= 0
                || first.getType() == second.getType()
                || first.getType() != result.getType()) {
            return cappedCost;
        }

        int materials = materialCount(first.getType());
        // Items counting one material, unknown items, inputs where the second item cannot repair
        // the first, and results whose damage did not drop all keep the capped charge.
        if (materials < 2
                || !first.isRepairableBy(second)
                || !(first.getItemMeta() instanceof Damageable before)
                || !(result.getItemMeta() instanceof Damageable after)
                || after.getDamage() >= before.getDamage()) {
            return cappedCost;
        }

        // Charge in proportion to the materials used, rounded up.
        return (int) ((((long) cappedCost * Math.min(consumed, materials)) + materials - 1) / materials);
    }
}
