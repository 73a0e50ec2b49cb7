// Stand-in for the Bukkit API: the command a plug-in's onCommand is handed.
package org.bukkit.command;

public class Command {
}
