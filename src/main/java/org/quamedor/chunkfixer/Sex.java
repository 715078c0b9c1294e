/*
 * Holds one player's selection: the owner's name, two corner locations and the chunks collected
 * between them. getList returns the live list, so the clear() in ChunkFixer empties this object's
 * own chunks.
 */
package org.quamedor.chunkfixer;

import java.util.ArrayList;

import org.bukkit.Chunk;
import org.bukkit.Location;

public class Sex {

    public ArrayList<Chunk> chunks = new ArrayList<Chunk>();

    String name;
    Location cord1;
    Location cord2;

    public Sex(String name) {
        this.name = name;
    }

    public void setCord1(Location cord1) {
        this.cord1 = cord1;
    }

    public void setCord2(Location cord2) {
        this.cord2 = cord2;
    }

    public Location getCord1() {
        return cord1;
    }

    public Location getCord2() {
        return cord2;
    }

    /**
     * True only once both corners are set.
     */
    public boolean isFull() {
        if (cord1 == null || cord2 == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Counts how many corners are set, from 0 to 2.
     */
    public int getNumberOfCords() {
        if (cord1 == null && cord2 == null) {
            return 0;
        } else if (cord1 != null && cord2 != null) {
            return 2;
        } else {
            return 1;
        }
    }

    public String getName() {
        return name;
    }
    
    public ArrayList<Chunk> getList() {
        return this.chunks;
    }
    
    public void addToList(Chunk c) {
        this.chunks.add(c);
    }
}
