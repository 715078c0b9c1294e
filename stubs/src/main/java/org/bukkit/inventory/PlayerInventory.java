// Stand-in for the Bukkit API, not the real one: only what this plug-in calls, for running it here.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	/**
	 * Slot 0 is the one held in hand.
	 */
	private final ItemStack[] slots = new ItemStack[36];

	/**
	 * Puts each stack into the first empty slot, the held slot first.
	 */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < this.slots.length; i++) {
				if (this.slots[i] == null) {
					this.slots[i] = item;
					break;
				}
			}
		}
	}

	public ItemStack getItemInHand() {
		return this.slots[0] == null ? new ItemStack(Material.AIR, 1) : this.slots[0];
	}
}
