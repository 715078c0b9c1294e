// Stand-in for the Bukkit API, not the real one: only what this plug-in calls, for running it here.
package org.bukkit;

public class Location {
	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Location(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return this.world;
	}

	public int getBlockX() {
		return this.x;
	}

	public int getBlockY() {
		return this.y;
	}

	public int getBlockZ() {
		return this.z;
	}

	/**
	 * Chunks are 16 blocks wide; the division rounds down, so block -1 is in chunk -1.
	 */
	public Chunk getChunk() {
		return this.world.getChunkAt(Math.floorDiv(this.x, 16),
				Math.floorDiv(this.z, 16));
	}
}
