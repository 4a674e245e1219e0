// Stand-in for the Paper API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.logging.Logger;

import io.papermc.paper.plugin.configuration.PluginMeta;

import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor, TabCompleter {

    private Server server;
    private PluginMeta meta;
    private File dataFolder;
    private boolean enabled;
    private FileConfiguration config;

    public final void init(Server server, PluginMeta meta, File dataFolder) {
        this.server = server;
        this.meta = meta;
        this.dataFolder = dataFolder;
    }

    public void onEnable() {
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        dataFolder.mkdirs();
        try (InputStream defaults = getResource("config.yml")) {
            if (!file.exists()) {
                Files.copy(defaults, file.toPath());
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Reads only the file, whereas Bukkit's getConfig also takes defaults from the jar's
            // config.yml.
            config = new FileConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public PluginCommand getCommand(String name) {
        return server.getCommandMap().get(name);
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    @Override
    public String getName() {
        return meta.getName();
    }

    @Override
    public PluginMeta getPluginMeta() {
        return meta;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        // Only sets the flag, whereas Bukkit's setEnabled also calls onEnable or onDisable.
        this.enabled = enabled;
    }
}
