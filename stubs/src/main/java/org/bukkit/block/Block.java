// Stand-in for the Bukkit API, not the real one: only what this plug-in calls, for running it here.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
	private final Location location;

	public Block(World world, int x, int y, int z) {
		this.location = new Location(world, x, y, z);
	}

	public int getX() {
		return this.location.getBlockX();
	}

	public int getY() {
		return this.location.getBlockY();
	}

	public int getZ() {
		return this.location.getBlockZ();
	}

	public Location getLocation() {
		return this.location;
	}
}
