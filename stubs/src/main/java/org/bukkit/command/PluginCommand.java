// Stand-in for the Paper API.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(Plugin owner) {
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs only while the plugin is enabled. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // A disabled plugin gives false here, whereas Bukkit's PluginCommand throws.
        return owner.isEnabled() && executor.onCommand(sender, this, label, args);
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return owner.isEnabled() && executor instanceof TabCompleter completer
                ? completer.onTabComplete(sender, this, alias, args)
                : List.of();
    }
}
