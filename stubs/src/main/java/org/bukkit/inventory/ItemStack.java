// Stand-in for the Bukkit API, not the real one: only what this plug-in calls, for running it here.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;

	/**
	 * The amount is not kept: nothing here reads it.
	 */
	public ItemStack(Material type, int amount) {
		this.type = type;
	}

	public Material getType() {
		return this.type;
	}
}
