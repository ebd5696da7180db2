package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API, not the real one: static access to the running server. */
public final class Bukkit {
	private static Server server;

	public static void setServer(Server running) {
		server = running;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}
}
