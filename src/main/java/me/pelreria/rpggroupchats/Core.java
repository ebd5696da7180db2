/*
 * Sets up the shared SettingsManager with this plugin, then binds the rpg command to CommandsCore
 * for both execution and tab completion and registers the Chat listener.
 */
package me.pelreria.rpggroupchats;

import me.pelreria.rpggroupchats.commands.CommandsCore;
import me.pelreria.rpggroupchats.events.Chat;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin{
	
	SettingsManager settings = SettingsManager.getInstance();
	@Override
    public void onEnable(){
		// Setup runs before the command handlers and listener are created, so they start from
		// settings already tied to this plugin.
		SettingsManager.getInstance().setup(this);
		registerCommands();
		registerEvents();
    }
	public void registerCommands() {
		this.getCommand("rpg").setExecutor(new CommandsCore(this));
		this.getCommand("rpg").setTabCompleter(new CommandsCore(this));
	}
	private void registerEvents(){
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new Chat(this),this);
}
}
