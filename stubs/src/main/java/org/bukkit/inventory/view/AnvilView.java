// Stand-in for the Paper API.
package org.bukkit.inventory.view;

import org.bukkit.inventory.*;

/**
 * An interface in Bukkit; here each value is a plain field that no other shown code reads.
 */
public class AnvilView implements InventoryView {

    private final AnvilInventory inventory = new AnvilInventory();
    private int repairCost;
    private int repairItemCountCost;
    private int maximumRepairCost = 40;
    private boolean bypass;

    public AnvilInventory getTopInventory() {
        return inventory;
    }

    public int getRepairCost() {
        return repairCost;
    }

    public void setRepairCost(int repairCost) {
        this.repairCost = repairCost;
    }

    public int getRepairItemCountCost() {
        return repairItemCountCost;
    }

    public void setRepairItemCountCost(int repairItemCountCost) {
        this.repairItemCountCost = repairItemCountCost;
    }

    public int getMaximumRepairCost() {
        return maximumRepairCost;
    }

    public void setMaximumRepairCost(int maximumRepairCost) {
        this.maximumRepairCost = maximumRepairCost;
    }

    public boolean bypassesEnchantmentLevelRestriction() {
        return bypass;
    }

    public void bypassEnchantmentLevelRestriction(boolean bypass) {
        this.bypass = bypass;
    }
}
