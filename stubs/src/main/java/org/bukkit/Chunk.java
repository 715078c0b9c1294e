// Stand-in for the Bukkit API, not the real one: only what this plug-in calls, for running it here.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public class Chunk {
	private final World world;
	private final int x;
	private final int z;
	/**
	 * What the world did to this chunk, in order: regenerated, refreshed, unloaded, loaded.
	 */
	public final List<String> history = new ArrayList<>();

	Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public World getWorld() {
		return this.world;
	}

	public int getX() {
		return this.x;
	}

	public int getZ() {
		return this.z;
	}
}
