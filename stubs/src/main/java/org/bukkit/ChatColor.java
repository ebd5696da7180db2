package org.bukkit;

/** Stand-in for the Bukkit API, not the real one: the colours and formats the plug-in uses, each written as § and its code. */
public enum ChatColor {
	DARK_GRAY('8'), BOLD('l'), DARK_GREEN('2'), WHITE('f'), GRAY('7'), RED('c'), GREEN('a');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
