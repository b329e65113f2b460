// Stand-in (stubs/) for the game server API: only what the plug-in calls.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), BLUE('9'), DARK_BLUE('1'), DARK_GRAY('8'), DARK_PURPLE('5'), DARK_RED('4'), GOLD('6'), GRAY('7'),
	GREEN('a'), LIGHT_PURPLE('d'), RED('c'), YELLOW('e'), BOLD('l'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("\u00a7.", "");
	}
}
