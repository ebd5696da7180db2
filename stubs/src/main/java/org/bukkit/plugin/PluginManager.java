package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit API, not the real one: registers plug-ins' listeners. */
public interface PluginManager {
	void registerEvents(Listener listener, JavaPlugin plugin);
}
