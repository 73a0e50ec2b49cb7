// Stand-in for the Bukkit API: the command a plug-in's onCommand is handed.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) { this.name = name; }

	public String getName() { return name; }
}
