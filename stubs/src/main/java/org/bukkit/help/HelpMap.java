// Stand-in for the Paper API.
package org.bukkit.help;

import java.util.*;

/**
 * A class here; Bukkit's HelpMap is an interface.
 */
public class HelpMap {

    private final Map<String, HelpTopic> topics = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void addTopic(HelpTopic topic) {
        topics.put(topic.name, topic);
    }

    public HelpTopic getHelpTopic(String name) {
        return topics.get(name);
    }
}
