package org.bukkit.command;

/** Stand-in for the Bukkit API, not the real one: a command that players type. */
public class Command {
}
