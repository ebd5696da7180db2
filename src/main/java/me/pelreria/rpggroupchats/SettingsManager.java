package me.pelreria.rpggroupchats;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds the plugin's two data files: groups.yml with the "groups" section and players.yml with
 * the "players" section.
 */
public class SettingsManager {
	static SettingsManager instance = new SettingsManager();
	JavaPlugin plugin;
	FileConfiguration groups;
	FileConfiguration players;
	File gfile;
	File pfile;

	public static SettingsManager getInstance() {
		return instance;
	}

	public void setup(JavaPlugin p) {
		plugin = p;
		p.getDataFolder().mkdirs();
		gfile = new File(p.getDataFolder(), "groups.yml");
		pfile = new File(p.getDataFolder(), "players.yml");
		groups = load(gfile, "groups");
		players = load(pfile, "players");
	}

	// Every caller reads the section with no null check, so a new file gets it at once.
	private FileConfiguration load(File file, String section) {
		FileConfiguration config = YamlConfiguration.loadConfiguration(file);
		if (config.getConfigurationSection(section) == null) {
			config.createSection(section);
		}
		if (!file.exists()) {
			save(config, file);
		}
		return config;
	}

	public FileConfiguration getGroups() {
		return groups;
	}

	public FileConfiguration getPlayers() {
		return players;
	}

	public void saveGroups() {
		save(groups, gfile);
	}

	public void savePlayers() {
		save(players, pfile);
	}

	private void save(FileConfiguration config, File file) {
		try {
			config.save(file);
		} catch (IOException e) {
			plugin.getLogger().severe("Could not save " + file + ": " + e);
		}
	}
}
