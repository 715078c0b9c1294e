// Stand-in for the Bukkit API, not the real one: only what this plug-in calls, for running it here.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<List<Integer>, Chunk> chunks = new HashMap<>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Hands out one chunk object per coordinate pair, the same one every time.
	 */
	public Chunk getChunkAt(int x, int z) {
		return this.chunks.computeIfAbsent(List.of(x, z), k -> new Chunk(this, x, z));
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public void regenerateChunk(int x, int z) {
		change(x, z, "regenerated");
	}

	public void refreshChunk(int x, int z) {
		change(x, z, "refreshed");
	}

	public void unloadChunk(int x, int z) {
		change(x, z, "unloaded");
	}

	public void loadChunk(int x, int z) {
		change(x, z, "loaded");
	}

	private void change(int x, int z, String what) {
		getChunkAt(x, z).history.add(what);
		System.out.println("[" + this.name + "] chunk (" + x + ", " + z + ") " + what);
	}
}
