// Stand-in for the Paper API.
package org.bukkit.command;

public interface CommandSender {

    /** Every permission, as the console has, unless a sender says otherwise. */
    default boolean hasPermission(String permission) {
        return true;
    }

    void sendMessage(String message);
}
