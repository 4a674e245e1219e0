// Stand-in for the Paper API.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;
import org.bukkit.inventory.view.AnvilView;

/**
 * Extends no event class here, unlike Bukkit's inventory event.
 */
public class PrepareAnvilEvent {

    private final AnvilView view;
    private ItemStack result;

    public PrepareAnvilEvent(AnvilView view, ItemStack result) {
        this.view = view;
        this.result = result;
    }

    public AnvilView getView() {
        return view;
    }

    public AnvilInventory getInventory() {
        return view.getTopInventory();
    }

    public ItemStack getResult() {
        return result;
    }

    public void setResult(ItemStack result) {
        this.result = result;
    }
}
