/*
 * Holds one player's selection: the owner name, two corner locations that stay null until clicked,
 * and the chunks the cuboid covers.
 */
package org.quamedor.chunkfixer;

import java.util.ArrayList;

import org.bukkit.Chunk;
import org.bukkit.Location;

public class CFRegions {
	/**
	 * getList returns this same list, so callers that clear it empty the region itself.
	 */
	public ArrayList<Chunk> chunks = new ArrayList<Chunk>();
	String name;
	Location cord1;
	Location cord2;

	public CFRegions(String name) {
		this.name = name;
	}

	public void setCord1(Location cord1) {
		this.cord1 = cord1;
	}

	public void setCord2(Location cord2) {
		this.cord2 = cord2;
	}

	public Location getCord1() {
		return this.cord1;
	}

	public Location getCord2() {
		return this.cord2;
	}

	/**
	 * True only when both corners are set.
	 */
	public boolean isFull() {
		return this.cord1 != null && this.cord2 != null;
	}

	/**
	 * Counts the corners that are set: 0 when neither, 2 when both, otherwise 1.
	 */
	public int getNumberOfCords() {
		return (this.cord1 == null && this.cord2 == null) ? 0
				: (this.cord1 != null && this.cord2 != null) ? 2 : 1;
	}

	public String getName() {
		return this.name;
	}

	public ArrayList<Chunk> getList() {
		return this.chunks;
	}

	public void addToList(Chunk c) {
		this.chunks.add(c);
	}
}
