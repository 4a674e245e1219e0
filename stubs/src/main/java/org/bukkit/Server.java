// Stand-in for the Paper API.
package org.bukkit;

import java.io.File;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.help.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PluginManager pluginManager;
    private final HelpMap helpMap = new HelpMap();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();

    public Server(File pluginsFolder) {
        pluginManager = new PluginManager(this, pluginsFolder);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public HelpMap getHelpMap() {
        return helpMap;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public Player getPlayer(String name) {
        // Creates an online player for any new name, whereas Bukkit's getPlayer gives null when no
        // online player matches.
        return players.computeIfAbsent(name, key -> new Player(this, key));
    }

    public Map<String, PluginCommand> getCommandMap() {
        return commands;
    }

    /**
     * Returns nothing, whereas Bukkit's dispatchCommand returns whether a command was found.
     */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        HelpTopic topic = helpMap.getHelpTopic(String.join(" ", args));
        if (commands.containsKey(words[0]) && commands.get(words[0]).execute(sender, words[0], args)) {
            return;
        }
        if (!words[0].equals("help")) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (topic != null && topic.canSee(sender)) {
            sender.sendMessage(topic.getFullText(sender));
        } else {
            sender.sendMessage("No help for " + String.join(" ", args));
        }
    }

    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
