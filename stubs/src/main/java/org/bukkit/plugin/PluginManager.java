// Stand-in for the Paper API.
package org.bukkit.plugin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import java.util.logging.Level;

import io.papermc.paper.plugin.configuration.PluginMeta;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

    private record Handler(Listener listener, Method method, EventHandler settings) {
    }

    private final Server server;
    private final File pluginsFolder;
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yaml;
        try (InputStream stream = loader.findResource("plugin.yml").openStream()) {
            yaml = new Yaml().load(stream);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yaml.get("main")).getConstructor().newInstance();
        PluginMeta meta = new PluginMeta(yaml);
        plugin.init(server, meta, new File(pluginsFolder, meta.getName()));
        ((Map<?, ?>) yaml.get("commands")).keySet()
                .forEach(name -> server.getCommandMap().put((String) name, new PluginCommand(plugin)));
        return plugin;
    }

    /** Calls onEnable; when it throws, the error is logged and the plugin stays disabled. */
    public void enablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        javaPlugin.setEnabled(true);
        try {
            javaPlugin.onEnable();
        } catch (RuntimeException exception) {
            // Only a RuntimeException is caught here, whereas Bukkit catches any Throwable while
            // enabling a plugin.
            javaPlugin.getLogger().log(Level.SEVERE, "Could not enable " + plugin.getName(), exception);
            javaPlugin.setEnabled(false);
        }
    }

    /**
     * The plugin argument is ignored; Bukkit throws if that plugin is not enabled.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, method.getAnnotation(EventHandler.class)));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.settings().priority()));
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Handler handler : handlers) {
            // ignoreCancelled applies only to InventoryOpenEvent here; Bukkit applies it to every
            // cancellable event.
            boolean skip = handler.settings().ignoreCancelled() && event instanceof InventoryOpenEvent open && open.isCancelled();
            if (!skip && handler.method().getParameterTypes()[0].isInstance(event)) {
                handler.method().invoke(handler.listener(), event);
            }
        }
    }
}
