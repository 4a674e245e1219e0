// Stand-in for the Paper API.
package org.bukkit.inventory;

/**
 * An interface in Bukkit; setItems exists only here.
 */
public class AnvilInventory {

    private ItemStack firstItem;
    private ItemStack secondItem;

    public ItemStack getFirstItem() {
        return firstItem;
    }

    public ItemStack getSecondItem() {
        return secondItem;
    }

    public void setItems(ItemStack first, ItemStack second) {
        firstItem = first;
        secondItem = second;
    }
}
