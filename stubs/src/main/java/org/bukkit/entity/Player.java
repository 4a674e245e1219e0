// Stand-in for the Paper API.
package org.bukkit.entity;

import java.util.*;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.InventoryView;

/** Online from first use, with no permissions; keeps what it is sent. */
public class Player implements CommandSender {

    private final Server server;
    private final String name;
    private final List<Object> received = new ArrayList<>();
    private InventoryView openInventory;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Always false, unlike Bukkit, where op status and granted permissions decide.
        return false;
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
    }

    public void sendMessage(Component message) {
        received.add(message);
    }

    public List<Object> received() {
        return received;
    }

    public boolean isOnline() {
        return true;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public InventoryView openInventory(InventoryView view) throws ReflectiveOperationException {
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        server.getPluginManager().callEvent(event);
        return event.isCancelled() ? null : (openInventory = view);
    }

    public void closeInventory() {
        // No close event fires here, unlike Bukkit, which fires an InventoryCloseEvent.
        openInventory = null;
    }
}
