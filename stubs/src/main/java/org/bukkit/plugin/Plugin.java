// Stand-in for the Paper API.
package org.bukkit.plugin;

import java.io.InputStream;

import io.papermc.paper.plugin.configuration.PluginMeta;

import org.bukkit.Server;

/**
 * Bukkit's Plugin declares many more methods.
 */
public interface Plugin {

    String getName();

    PluginMeta getPluginMeta();

    Server getServer();

    InputStream getResource(String filename);

    boolean isEnabled();
}
