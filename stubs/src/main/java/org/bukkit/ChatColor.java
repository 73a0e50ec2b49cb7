// Stand-in for the Bukkit API: chat colour codes.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
	DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
	BOLD('l'), STRIKETHROUGH('m'), ITALIC('o'), RESET('r');

	private final char code;

	ChatColor(char code) { this.code = code; }

	public String toString() { return "\u00a7" + code; }

	public static String stripColor(String text) { return text == null ? null : text.replaceAll("\u00a7.", ""); }
}
