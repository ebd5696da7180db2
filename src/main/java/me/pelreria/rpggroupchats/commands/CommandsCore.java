/*
 * Handles the /rpg command and its tab completion over two configurations held by the
 * SettingsManager singleton. The groups file keeps each group under groups.<name> with a prefix
 * and a players list, plus a groups.allGroups list of names. The players file maps
 * players.<player> to that player's group name. Each subcommand checks its permission and argument
 * count, then changes both views and saves the files it touched. Tab completion offers subcommand
 * names, the option name and group names taken from allGroups.
 */
package me.pelreria.rpggroupchats.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.pelreria.rpggroupchats.Core;
import me.pelreria.rpggroupchats.SettingsManager;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CommandsCore implements CommandExecutor, TabCompleter
{
	Core plugin;
	public CommandsCore(Core instance){
		plugin = instance;
	}
	/**
	 * Same singleton that Core set up, so reads and saves here act on the plugin's loaded group
	 * and player files.
	 */
	SettingsManager settings = SettingsManager.getInstance();
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		// The leading empty string makes the whole expression String concatenation, because adding
		// two ChatColor values directly does not compile.
		String rpghelp = "" + ChatColor.DARK_GRAY + ChatColor.BOLD + "[" + ChatColor.DARK_GREEN + ChatColor.BOLD + "RPG" + ChatColor.DARK_GRAY + ChatColor.BOLD + "] " + ChatColor.GRAY + ChatColor.BOLD + "Try: " + ChatColor.WHITE + "/rpg help";
		String rpg = "" + ChatColor.DARK_GRAY + ChatColor.BOLD + "[" + ChatColor.DARK_GREEN + ChatColor.BOLD + "RPG" + ChatColor.DARK_GRAY + ChatColor.BOLD + "] ";
		if (args.length == 0){
			sender.sendMessage(rpghelp);
			return true;
		} 
		// Subcommands match case-insensitively; an unrecognised first argument falls through every
		// branch to the final silent return.
		if (args[0].equalsIgnoreCase("help")){
			 sender.sendMessage("" + ChatColor.DARK_GRAY + ChatColor.BOLD + "---------" + ChatColor.DARK_GREEN + ChatColor.BOLD + "RPG" + ChatColor.WHITE + ChatColor.BOLD + "Help" + ChatColor.DARK_GRAY + ChatColor.BOLD + "---------");
			 sender.sendMessage(ChatColor.WHITE + "-  /rpg help " + ChatColor.GRAY + " 'Shows this menu'");
			 sender.sendMessage(ChatColor.WHITE + "-  /rpg add <player> <group> " + ChatColor.GRAY + " 'Adds player to a group'");
			 sender.sendMessage(ChatColor.WHITE + "-  /rpg remove <player> <group> " + ChatColor.GRAY + " 'Removes player from a group'");
			 sender.sendMessage(ChatColor.WHITE + "-  /rpg removegroup <groupname> " + ChatColor.GRAY + " 'Removes a group'");
			 sender.sendMessage(ChatColor.WHITE + "-  /rpg creategroup <groupname> " + ChatColor.GRAY + " 'Adds a group'");
			return true;
		} else if (args[0].equalsIgnoreCase("creategroup")){
			// A sender without permission gets no message; returning true still stops Bukkit from
			// printing the command's usage text.
			if (!sender.hasPermission("rpgchat.group")){
				return true;
			} else {
				// Exactly two arguments are accepted, e.g. "/rpg creategroup Knights" has length 2
				// and creates the group "knights".
				if (args.length <= 1){
					sender.sendMessage(rpg + ChatColor.WHITE + "/rpg creategroup <groupname>");
					return true;
				}
				if (args.length >= 3){
					sender.sendMessage(rpg + ChatColor.WHITE + "/rpg creategroup <groupname>");
					return true;
				}
				// Group names are lowercased everywhere, so "Knights" and "knights" address the
				// same entry.
				String groupstring = ("groups." + args[1].toLowerCase());
				String allgroupstring = "groups.allGroups";
				String groupstringchat = args[1].toLowerCase();
				String groupstringcheck = args[1].toLowerCase();
				// Needs a groups section to exist in the groups file, since the existence check
				// reads its keys.
				if (settings.getGroups().getConfigurationSection("groups").contains(groupstringcheck)){
					sender.sendMessage(rpg + ChatColor.RED + "group " + ChatColor.WHITE + groupstringchat + ChatColor.RED + " already exist");
						return true;
					}
				// The name list is read first and written back with the new name, keeping
				// allGroups in step with the group sections that tab completion relies on.
				List<String> allGroups = settings.getGroups().getStringList(allgroupstring);
				settings.getGroups().createSection(groupstring);
				// Default prefix uses & colour codes and the &p placeholder that the options
				// preview turns into "<player>".
				settings.getGroups().set(groupstring + ".prefix", "&cprefix &f&p: ");
				settings.getGroups().set(groupstring + ".players", "");
				allGroups.add(groupstringcheck);
				settings.getGroups().set(allgroupstring, allGroups);
				// Only the groups file is saved because no player mapping changes here.
				settings.saveGroups();
				sender.sendMessage(rpg + ChatColor.GREEN + "group " + ChatColor.WHITE + groupstringchat + ChatColor.GREEN + " is created");
				return true;
				}
		} else if (args[0].equalsIgnoreCase("removegroup")){
			if (!sender.hasPermission("rpgchat.removegroup")){
				return true;
			} else {
				if (args.length <= 1){
					sender.sendMessage(rpg + ChatColor.WHITE + "/rpg removegroup <groupname>");
					return true;
				}
				if (args.length >= 3){
					sender.sendMessage(rpg + ChatColor.WHITE + "/rpg removegroup <groupname>");
					return true;
				}
				String groupstring = ("groups." + args[1].toLowerCase());
				String groupstringchat = args[1].toLowerCase();
				String groupstringcheck = args[1].toLowerCase();
				String allgroupstring = "groups.allGroups";
				List<String> allGroups = settings.getGroups().getStringList(allgroupstring);
				if (!settings.getGroups().getConfigurationSection("groups").contains(groupstringcheck)){
					sender.sendMessage(rpg + ChatColor.RED + "group " + ChatColor.WHITE + groupstringchat + ChatColor.RED + " does not exist");
					return true;
					}
				// Each listed member whose players entry names this group has that entry cleared,
				// so they are free to join another group.
				List<String> getPlayersInGroup = settings.getGroups().getStringList("groups." + groupstringcheck + ".players");
				for (String p : getPlayersInGroup) { 
					if(settings.getPlayers().getConfigurationSection("players").getString(p).contains(groupstringcheck)){
						settings.getPlayers().getConfigurationSection("players").set(p, null);
					}
				}
				settings.getPlayers().getConfigurationSection("players");
				// Setting the group path to null deletes the whole section, including its prefix
				// and member list.
				settings.getGroups().set(groupstring, null);
				settings.getGroups().set("groups.allGroups", groupstringcheck);
				// Drops the name from the list read earlier, which is then written back as
				// allGroups.
				allGroups.remove(groupstringcheck);
				settings.getGroups().set(allgroupstring, allGroups);
				// Both files changed, so both are saved.
				settings.saveGroups();
				settings.savePlayers();
				sender.sendMessage(rpg + ChatColor.GREEN + "group " + ChatColor.WHITE + groupstringchat + ChatColor.GREEN + " is removed");
				return true;
				}
		} else if (args[0].equalsIgnoreCase("add")){
			if (!sender.hasPermission("rpgchat.add")){
				return true;
			} else {
				// Exactly three arguments are accepted: subcommand, player and group.
				if (args.length <= 2){
					sender.sendMessage(rpg + ChatColor.WHITE +  "/rpg add <player> <group>");
					return true;
				}
				if (args.length >= 4){
					sender.sendMessage(rpg + ChatColor.WHITE +  "/rpg add <player> <group>");
					return true;
				}
				// Player names keep the case they were typed in, so "Steve" and "steve" become
				// separate entries in both files.
				String playerstring = args[1];
				String playerstringchat = args[1];
				String groupstring = ("groups." + args[2].toLowerCase() + ".players");
				String groupstringchat = args[2].toLowerCase();
				String groupstringuse = args[2].toLowerCase();
				// Path of the player-to-group mapping that ties a player to one group.
				String playergroupstring = ("players." + args[1]);
				List<String> group = settings.getGroups().getStringList(groupstring);
				if (!settings.getGroups().getConfigurationSection("groups").contains(groupstringchat)){
					sender.sendMessage(rpg + ChatColor.RED + "group " + ChatColor.WHITE + groupstringchat + ChatColor.RED + " does not exist");
					return true;
					}
				// The group's own list is checked before the players file, so someone already in
				// this group gets that message rather than the generic one; any mapping at all
				// blocks the add, which limits each player to one group.
				if (group.contains(playerstring)) {
					sender.sendMessage(rpg + ChatColor.WHITE + playerstringchat + ChatColor.RED + " is already in the group " + ChatColor.WHITE + groupstringchat);
					return true;
				} else if (settings.getPlayers().getConfigurationSection("players").contains(playerstring)){
					String getGroup = settings.getPlayers().getString("players." + playerstring);
					sender.sendMessage(rpg + ChatColor.WHITE + playerstring + ChatColor.RED + " is already in a group called " + ChatColor.WHITE + getGroup + ChatColor.RED + " first remove him from that group");
					return true;
				} else {
					// Both sides of the membership are written: the name joins the group's list
					// and players.<name> records the group.
					group.add(playerstring);
					settings.getGroups().set(groupstring, group);
					settings.saveGroups();
					settings.getPlayers().set(playergroupstring, groupstringuse);
					settings.savePlayers();
					sender.sendMessage(rpg + ChatColor.WHITE + playerstringchat + ChatColor.GREEN + " is added to the group " + ChatColor.WHITE + groupstringchat);
					return true;
				}
		}
					
		} else if (args[0].equalsIgnoreCase("remove")){
			if (!sender.hasPermission("rpgchat.remove")){
				return true;
			} else {
				if (args.length <= 2){
					sender.sendMessage(rpg + ChatColor.WHITE +  "/rpg remove <player> <group>");
					return true;
				}
				if (args.length >= 4){
					sender.sendMessage(rpg + ChatColor.WHITE + "/rpg remove <player> <group>");
					return true;
				}
				String playerstring = args[1];
				String playerstringchat = args[1];
				String groupstring = ("groups." + args[2].toLowerCase() + ".players");
				String groupstringchat = args[2].toLowerCase();
				String playergroupstring = ("players." + args[1]);
				List<String> group = settings.getGroups().getStringList(groupstring);
				if (!settings.getGroups().getConfigurationSection("groups").contains(groupstringchat)){
					sender.sendMessage(rpg + ChatColor.RED + "group " + ChatColor.WHITE + groupstringchat + ChatColor.RED + " does not exist");
					return true;
					}
				if (!group.contains(playerstring)){
					sender.sendMessage(rpg + ChatColor.WHITE + playerstringchat + ChatColor.RED + " is not in the group " + ChatColor.WHITE + groupstringchat);
					return true;
				}
				if (group.contains(playerstring)){
					// Removing from the list and clearing the player mapping together keeps the
					// two files consistent and lets the player be added elsewhere.
					group.remove(playerstring);
					settings.getGroups().set(groupstring, group);
					settings.saveGroups();
					settings.getPlayers().set(playergroupstring, null);
					settings.savePlayers();
					sender.sendMessage(rpg + ChatColor.WHITE + playerstringchat + ChatColor.GREEN + " is removed in the group " + ChatColor.WHITE + groupstringchat);
					return true;
				}
				sender.sendMessage(rpg + ChatColor.WHITE + playerstringchat + ChatColor.RED + " is not in the group " + ChatColor.WHITE + groupstringchat);
				return true;
					
				} 
		} else if (args[0].equalsIgnoreCase("options")){
			if (!sender.hasPermission("rpgchat.options")){
				return true;
			} else {
				// Only "prefix" is handled; any other option name gets the usage line.
				if (args.length == 1){
				sender.sendMessage(rpg + ChatColor.WHITE + "/rpg options <option> <group>");
				return true;
			}
				if (args[1].equalsIgnoreCase("prefix")){
				// At least four arguments are needed, e.g. "/rpg options prefix knights &c[K] &p:"
				// has length 6.
				if (args.length <= 3){
				sender.sendMessage(rpg + ChatColor.WHITE + "/rpg options prefix <group> <prefix>");
				return true;
			}
				String groupstringchat = args[2].toLowerCase();
				if (!settings.getGroups().getConfigurationSection("groups").contains(groupstringchat)){
				sender.sendMessage(rpg + ChatColor.RED + "group " + ChatColor.WHITE + groupstringchat + ChatColor.RED + " does not exist");
				return true;
			}
				String getGroup = args[2].toLowerCase();
				StringBuilder sb = new StringBuilder();
			    // Joins every word after the group name with a trailing space each, so "&c[K]" and
			    // "&p:" become "&c[K] &p: ".
			    for (int i = 3; i < args.length; i++) {
			    	sb.append(args[i]).append(" ");
			    }
			    String prefix = sb.toString();
				String prefixchat = sb.toString();
				// &p is replaced before & turns into the section sign; reversing the order would
				// leave §p instead of the placeholder text. The stored prefix keeps the raw &
				// form.
				prefixchat = prefixchat.replace("&p", "<player>");
				prefixchat = prefixchat.replace("&", "§");
				settings.getGroups().set("groups." + getGroup + ".prefix", prefix);
				sender.sendMessage(ChatColor.WHITE + "prefix" + ChatColor.GREEN + " for group " + ChatColor.WHITE + getGroup + ChatColor.GREEN + " is set to:");
				// Appending "msg" previews a chat line, e.g. "§c[K] <player>: msg".
				sender.sendMessage(prefixchat + "msg");
				settings.saveGroups();
				return true;
				
			} else {
				sender.sendMessage(rpg + ChatColor.WHITE + "/rpg options <option> <group> <prefix>");
				return true;
			}
		} 
		}
		return true;
		
	}
	@Override
    public List<String> onTabComplete(CommandSender sender, Command cmd,
            String label, String[] args) {

		// First-argument suggestions are filtered by a case-insensitive prefix match, so "cr"
		// yields "createGroup".
		List<String> options = Arrays.asList("add","remove","createGroup","removeGroup","options");
        List<String> empty = Arrays.asList();
		List<String> optionNames = Arrays.asList("prefix");
        // Group suggestions come from the allGroups list and are offered without filtering by the
        // typed text.
        List<String> groups = settings.getGroups().getConfigurationSection("groups").getStringList("allGroups");
		List<String> fList = new ArrayList<String>();
		// Without the tab permission an empty list is returned as soon as any argument is present,
		// so nothing is suggested.
		if (!sender.hasPermission("rpgchat.tab")){
			if (args.length >= 1){
				for(String s:empty){
					fList.add(s);
					}
					return fList;
			}
		}
		 if (args.length == 1) {
		        for (String s: options) {
		            if (s.toLowerCase().startsWith(args[0].toLowerCase())) {
		                fList.add(s);
		            }
		        }
		        return fList;
		 }
		 // For these two subcommands, all group names are offered for the second argument and
		 // nothing after it.
		 if (args[0].equalsIgnoreCase("creategroup") || args[0].equalsIgnoreCase("removegroup")){
			 if (args.length == 2) {
					for(String s:groups){
						fList.add(s);
						}
						return fList;
			 }
			 if (args.length >= 3) {
				 for(String s:empty){
						fList.add(s);
						}
						return fList;
			 }
		 }
		 // Group names are offered for the third argument; the second (player) argument reaches
		 // the final null return.
		 if (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("remove")){
			 if (args.length == 3) {
					for(String s:groups){
						fList.add(s);
						}
						return fList;
			 }
			 if (args.length >= 4) {
				 for(String s:empty){
						fList.add(s);
						}
						return fList;
			 }
		 }
		 if (args[0].equalsIgnoreCase("options")){
			 // Second argument completes the option name, third offers group names, and anything
			 // later gets no suggestions.
			 if (args.length == 2) {
				 for (String s: optionNames) {
			            if (s.toLowerCase().startsWith(args[1].toLowerCase())) {
			                fList.add(s);
			            }
				 }
				 return fList;
			 }
			 if (args.length == 3) {
					for(String s:groups){
						fList.add(s);
						}
						return fList;
			 }
			 if (args.length == 3) {
					for(String s:groups){
						fList.add(s);
						}
						return fList;
			 }
			 if (args.length >= 4) {
				 for(String s:empty){
						fList.add(s);
						}
						return fList;
			 }
		 }
		// Returning null lets Bukkit fall back to its default completion with online player names,
		// which covers the player argument of add and remove.
		return null;
		}
}
