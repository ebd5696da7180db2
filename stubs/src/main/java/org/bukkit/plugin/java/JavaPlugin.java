package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

/** Stand-in for the Bukkit API, not the real one: a plug-in's main class, given its server, data folder and commands by the server that loads it. */
public abstract class JavaPlugin {
	private String name;
	private Server server;
	private File dataFolder;
	private Map<String, PluginCommand> commands;

	public void init(String name, Server server, File dataFolder, Map<String, PluginCommand> commands) {
		this.name = name;
		this.server = server;
		this.dataFolder = dataFolder;
		this.commands = commands;
	}

	public void onEnable() {
	}

	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}
}
