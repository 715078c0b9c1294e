// Stand-in for the Bukkit API, not the real one: only what this plug-in calls, for running it here.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), RED('c'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + this.code;
	}
}
