// Stand-in for the Bukkit API: static access to the one running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.standin.StandInServer;

public final class Bukkit {
	private static StandInServer server;

	public static void setServer(StandInServer s) { server = s; }

	public static StandInServer getServer() { return server; }

	/**
	 * The lookup is case-sensitive here; Bukkit's exact lookup ignores case.
	 */
	public static Player getPlayerExact(String name) { return server.players.get(name); }

	public static Collection<Player> getOnlinePlayers() { return server.players.values(); }

	public static World getWorld(String name) { return server.worlds.get(name); }

	public static PluginManager getPluginManager() { return server.getPluginManager(); }

	public static CommandSender getConsoleSender() { return server.console; }

	/**
	 * Prints one colour-stripped line rather than messaging each player.
	 */
	public static int broadcastMessage(String message) {
		server.print("[broadcast] " + ChatColor.stripColor(message));
		return server.players.size();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		return server.runCommand(sender, commandLine);
	}
}
