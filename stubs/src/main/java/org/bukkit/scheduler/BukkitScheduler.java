// Stand-in for the Paper API.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<Runnable> queue = new ArrayList<>();

    /**
     * Plugin is ignored, unlike Paper, which rejects disabled plugins.
     */
    public void runTask(Plugin plugin, Runnable task) {
        queue.add(task);
    }

    public void tick() {
        for (int due = queue.size(); due > 0; due--) {
            queue.remove(0).run();
        }
    }
}
