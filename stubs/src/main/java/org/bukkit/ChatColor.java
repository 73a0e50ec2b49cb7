// Stand-in for the Bukkit API: chat colour codes.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'),
	RED('c'), WHITE('f'), BOLD('l'), ITALIC('o');

	private final char code;

	ChatColor(char code) { this.code = code; }

	public String toString() { return "\u00a7" + code; }

	/**
	 * Removes § and any character after it, not only valid colour codes.
	 */
	public static String stripColor(String text) { return text == null ? null : text.replaceAll("\u00a7.", ""); }
}
