package org.bukkit.command;

import java.util.List;

/** Stand-in for the Bukkit API, not the real one: suggests the next argument of a command; null asks for online players' names. */
public interface TabCompleter {
	List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args);
}
