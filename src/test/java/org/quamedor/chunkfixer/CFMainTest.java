/*
 * Runs the plug-in that plugin.yml names as main, through the Server in the stubs. Each test first
 * joins players with a chosen block position, op flag and permission nodes. It then types commands
 * or right-clicks blocks, and checks both what each chunk recorded and the messages each player
 * got. JUnit makes a new instance for every test and calls load before each one, so no players,
 * chunks or selections carry over from one test to the next.
 */
package org.quamedor.chunkfixer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test goes through CFMain as the stand-in server loads it from plugin.yml.
 */
class CFMainTest {
	/**
	 * The steps World records for one full fix, in this order. A missing, repeated or reordered
	 * step fails the equality.
	 */
	static final List<String> FIXED = List.of("regenerated", "refreshed", "unloaded", "loaded");

	Server server = new Server();
	World world;

	@BeforeEach
	void load() throws Exception {
		this.server.load(getClass().getClassLoader());
		this.world = this.server.getWorld("world");
	}

	/** The player's messages without colour codes. */
	static List<String> read(Player p) {
		// Drops each "§" and the code letter after it, as ChatColor writes them, so the assertions
		// compare plain text.
		List<String> plain = p.messages.stream().map(m -> m.replaceAll("\u00a7.", ""))
				.collect(Collectors.toList());
		// Clearing means each later read returns only the messages sent since the previous read.
		p.messages.clear();
		return plain;
	}

	@Test
	void fixRegeneratesTheChunkUnderThePlayer() {
		// Block (17, -1) is in chunk (1, -1), because floorDiv(17, 16) = 1 and floorDiv(-1, 16) =
		// -1.
		Player p = this.server.join("Alice", 17, 64, -1, false, "chunkfixer.fix");
		this.server.dispatch(p, "/chunkfix");
		assertEquals(FIXED, this.world.getChunkAt(1, -1).history);
		assertEquals(List.of("[ChunkFixer] Regenerated chunk (1, -1)"), read(p));

		// Bob has no nodes and is not op, so he is refused, and his chunk (2, 2) keeps an empty
		// history.
		Player bob = this.server.join("Bob", 40, 64, 40, false);
		this.server.dispatch(bob, "/chunkfix");
		assertEquals(List.of("You do not have permission to do that!"), read(bob));
		assertTrue(this.world.getChunkAt(2, 2).history.isEmpty());
	}

	@Test
	void fixOtherRegeneratesTheChunkUnderThatPlayer() {
		Player p = this.server.join("Alice", 0, 64, 0, false, "chunkfixer.other");
		// Bob stands in chunk (-2, 0), because floorDiv(-20, 16) = -2 and floorDiv(5, 16) = 0. The
		// lowercase "bob" typed below still reaches him, as his expected messages show.
		Player bob = this.server.join("Bob", -20, 64, 5, false);
		this.server.dispatch(p, "/chunkfix bob");
		assertEquals(FIXED, this.world.getChunkAt(-2, 0).history);
		assertEquals(List.of("[ChunkFixer] The chunk that Bob was standing on was regenerated!"), read(p));
		assertEquals(List.of("[ChunkFixer] Regenerated chunk (-2, 0)", "[ChunkFixer] Your chunk was regenerated!"), read(bob));

		this.server.dispatch(p, "/chunkfix nobody");
		assertEquals(List.of("That player doesn't exist!"), read(p));
	}

	@Test
	void fixByCoordinatesRegeneratesThatChunk() {
		Player p = this.server.join("Alice", 0, 64, 0, false, "chunkfixer.fix.location");
		this.server.dispatch(p, "/chunkfix 7 -3");
		assertEquals(FIXED, this.world.getChunkAt(7, -3).history);
		assertEquals(List.of("[ChunkFixer] Regenerated chunk (7, -3)"), read(p));
		// A third argument names the world.
		this.server.dispatch(p, "/chunkfix 5 2 world");
		assertEquals(List.of("[ChunkFixer] Regenerated chunk (5, 2)"), read(p));

		// A z that is not a number only gives the error. Chunk (7, -3) still holds exactly one
		// fix.
		this.server.dispatch(p, "/chunkfix 7 x");
		assertEquals(List.of("Wrong Chunk Coordinates!"), read(p));
		assertEquals(FIXED, this.world.getChunkAt(7, -3).history);
	}

	@Test
	void blazeRodSelectsEachChunkOfTheBoxOnce() throws Exception {
		Player p = this.server.join("Alice", 0, 64, 0, false, "chunkfixer.fix.selection");
		// Clicking with an empty hand, which reads as AIR, selects nothing.
		this.server.click(p, -1, 64, -1);
		this.server.dispatch(p, "/chunkfix selection view");
		assertEquals(List.of("[ChunkFixer] Chunks Selected: "), read(p));

		this.server.dispatch(p, "/chunkfix selection");
		assertEquals(Material.BLAZE_ROD, p.getItemInHand().getType());
		read(p);
		// The corners fall in chunks (-1, -1) and (1, 0), so the box covers x from -1 to 1 and z
		// from -1 to 0. That makes six chunks, each listed once even though the second corner is
		// set twice.
		this.server.click(p, -1, 64, -1);
		this.server.click(p, 16, 70, 0);
		this.server.click(p, 16, 70, 0);
		assertEquals(List.of("First Position Selected: -1, 64, -1!",
				"Second Position Selected: 16, 70, 0!", "Second Position Selected: 16, 70, 0!"), read(p));
		this.server.dispatch(p, "/chunkfix selection view");
		assertEquals(List.of("[ChunkFixer] Chunks Selected: ", "[-1,-1] ", "[-1,0] ", "[0,-1] ",
				"[0,0] ", "[1,-1] ", "[1,0] "), read(p));
	}

	@Test
	void selectionRegeneratesEverySelectedChunkAndDropsTheSelection() throws Exception {
		// An op with no nodes passes every permission check.
		Player p = this.server.join("Alice", 0, 64, 0, true);
		this.server.dispatch(p, "/chunkfix selection");
		this.server.click(p, 0, 64, 0);
		this.server.click(p, 16, 64, 0);
		read(p);
		this.server.dispatch(p, "/chunkfix selection");
		assertEquals(FIXED, this.world.getChunkAt(0, 0).history);
		assertEquals(FIXED, this.world.getChunkAt(1, 0).history);
		assertEquals("[ChunkFixer] Regenerated all chunks in your cuboid selection!", read(p).get(2));
		// After regenerating, the selection is gone, so the same command hands out the tool again.
		this.server.dispatch(p, "/chunkfix selection");
		assertEquals(List.of("[ChunkFixer] You have been given the tool (Blaze Rod) to select the region!"), read(p));
	}

	@Test
	void chunkHereNamesTheChunkRoundingDown() {
		// Block x -1 is in chunk -1 and block z 16 is in chunk 1.
		Player p = this.server.join("Alice", -1, 64, 16, false, "chunkfixer.view");
		this.server.dispatch(p, "/chunkhere");
		assertEquals(List.of("[ChunkFixer] You are on chunk (-1, 1)"), read(p));
	}

	@Test
	void fourArgumentsGiveTheUsage() {
		Player p = this.server.join("Alice", 0, 64, 0, true);
		// Four arguments fit none of the usage forms, so the sender gets the error and then the
		// usage line.
		this.server.dispatch(p, "/chunkfix 1 2 3 4");
		assertEquals(List.of("Invalid Arguments!", "/chunkfix [player | <x> <z> [world] | selection [view]]"), read(p));
	}
}
