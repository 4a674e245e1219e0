// Stand-in for the Paper API.
package io.papermc.paper.plugin.configuration;

import java.util.Map;

/**
 * Map-backed class here; Paper's PluginMeta is an interface.
 */
public class PluginMeta {

    private final Map<String, Object> yaml;

    public PluginMeta(Map<String, Object> yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getDescription() {
        return (String) yaml.get("description");
    }
}
