/*
 * Replaces public chat with group chat for players whose name maps to a group in the players
 * config: the message goes to every online player with the group's prefix, readable for listed
 * members and scrambled for others. Players with no group keep normal chat, and every online
 * player is told they have none.
 */
package me.pelreria.rpggroupchats.events;

import java.util.ArrayList;

import me.pelreria.rpggroupchats.Core;
import me.pelreria.rpggroupchats.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Chat implements Listener {
	Core plugin;

	public Chat(Core instance) {
		plugin = instance;
	}
	
	/**
	 * Singleton supplying the players and groups configs read on every chat event.
	 */
	SettingsManager settings = SettingsManager.getInstance();
	
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent e) {
		Player player = e.getPlayer();
		String msg = e.getMessage();
		String senderGetGroup = settings.getPlayers().getString("players." + player.getName());
		//checks if obtained string is null, which means if the player hasn't joined a group
		//if it isn't null, blocks other players from reading, or if it is null, send a message saying that it doesn't have a group yet
		ArrayList<String> messageRecieversArrayList = new ArrayList<String>();
		if (senderGetGroup != null) {
			// Members are later matched by exact player name.
			for (String playerFromGroup : settings.getGroups().getConfigurationSection("groups." + senderGetGroup).getStringList("players")) {
				messageRecieversArrayList.add(playerFromGroup);
			}
			
			for (Player searchPlayers : Bukkit.getOnlinePlayers()) {
				if (messageRecieversArrayList.contains(searchPlayers.getName())) {
					e.setCancelled(true);
					String prefix = settings.getGroups().getString("groups." + senderGetGroup + ".prefix");
					prefix = prefix.replace("&p", player.getName());
					// &p is swapped first so it never becomes §p; with sender Bob, "&a[&p] " gives
					// "§a[Bob] ".
					prefix = prefix.replace("&", "§");
					searchPlayers.sendMessage(prefix + msg);
				}
					
				if (!messageRecieversArrayList.contains(searchPlayers.getName())) {
					e.setCancelled(true);
					String prefix = settings.getGroups().getString("groups." + senderGetGroup + ".prefix");
					prefix = prefix.replace("&p", player.getName());
					prefix = prefix.replace("&", "§");
					// The §k format code makes clients render the text as random characters.
					String msgObfuscated = "§k" + msg;
					searchPlayers.sendMessage(prefix + msgObfuscated);
				}
			}
		} else {
			// The event stays uncancelled here, so the original message still appears beside this
			// notice.
			for (Player allPlayers : Bukkit.getOnlinePlayers()) {
				String rpg = "" + ChatColor.DARK_GRAY + ChatColor.BOLD + "[" + ChatColor.DARK_GREEN + ChatColor.BOLD + "RPG" + ChatColor.DARK_GRAY + ChatColor.BOLD + "] ";
				allPlayers.sendMessage(rpg + ChatColor.WHITE + player.getName() + ChatColor.RED + " is not in a rpg group yet!");
			}
		}
		
	}
	
}
