// Stand-in for the Paper API.
package org.bukkit.event.inventory;

import org.bukkit.inventory.InventoryView;

/**
 * Unlike Bukkit's, this extends no Event class and lacks getPlayer.
 */
public class InventoryOpenEvent {

    private final InventoryView view;
    private boolean cancelled;

    public InventoryOpenEvent(InventoryView view) {
        this.view = view;
    }

    public InventoryView getView() {
        return view;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
