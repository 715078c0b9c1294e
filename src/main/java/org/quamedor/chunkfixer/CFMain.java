/*
 * Handles the chunkfix and chunkhere commands and regenerates chunks for players. On enable it
 * registers CFListener, which fills the shared cfrs list with blaze-rod selections. onCommand
 * picks an action by argument count: none regenerates the sender's own chunk, and one names either
 * the stored selection or another player. Two or three give chunk coordinates with an optional
 * world, and four or more are rejected. Both regeneration helpers run the same regenerate,
 * refresh, unload and load sequence and log the result.
 */
package org.quamedor.chunkfixer;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class CFMain extends JavaPlugin {
	Logger log = Logger.getLogger("Minecraft");

	/**
	 * Holds one region per player name and is shared with CFListener; getCFR and inCFR match names
	 * ignoring case, and a region leaves this list only after its chunks are regenerated.
	 */
	public ArrayList<CFRegions> cfrs = new ArrayList<CFRegions>();

	@Override
	public void onEnable() {
		this.getServer().getPluginManager()
				.registerEvents(new CFListener(this), this);
		System.out.println("[ChunkFixer] v1.1 Enabled!");
	}

	@Override
	public void onDisable() {
		System.out.println("[ChunkFixer] v1.1 Disabled!");
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lbl,
			String[] args) {
		// Every later branch casts the sender to Player, so console senders stop here.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED
					+ "Only players can use this command!");
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("chunkfix")) {
			Player p = (Player) sender;
			CFRegions cfr = getCFR(p.getName());
			// One Argument
			if (args.length == 1) {
				if (args[0].equals("selection")) {
					if (sender.hasPermission("chunkfixer.*")
							|| sender
									.hasPermission("chunkfixer.fix.selection")
							|| sender.hasPermission("chunkfixer.fix.*")
							|| sender.isOp()) {
						// Without a stored region the command only hands out the selection tool.
						// With one, it regenerates each recorded chunk, then clears and drops the
						// region, so the next blaze-rod click starts a new selection.
						if (cfr == null) {
							p.sendMessage(ChatColor.GRAY
									+ "[ChunkFixer] You have been given the tool (Blaze Rod) to select the region!");
							p.getInventory().addItem(
									new ItemStack(Material.BLAZE_ROD, 1));
							return true;
						} else {
							for (Chunk c : cfr.getList()) {
								this.fixChunkCoords(p, c.getWorld(), c.getX(),
										c.getZ());
							}
							cfr.getList().clear();
							this.cfrs.remove(cfr);
							sender.sendMessage(ChatColor.GRAY
									+ "[ChunkFixer] Regenerated all chunks in your cuboid selection!");
							return true;
						}
					}
				} else {
					// Any other single argument is taken as an online player's name, and that
					// player's current chunk is regenerated.
					Player target = this.getServer().getPlayer(args[0]);
					if (sender.hasPermission("chunkfixer.other") || sender.isOp()) {
						if (target != null) {
							this.fixChunkPlayer(target);
							target.sendMessage(ChatColor.GRAY
									+ "[ChunkFixer] Your chunk was regenerated!");
							sender.sendMessage(ChatColor.GRAY
									+ "[ChunkFixer] The chunk that "
									+ ChatColor.WHITE + target.getName()
									+ ChatColor.GRAY
									+ " was standing on was regenerated!");
							return true;
						} else {
							sender.sendMessage(ChatColor.RED
									+ "That player doesn't exist!");
						}
					} else {
						sender.sendMessage(ChatColor.RED
								+ "You do not have permission to do that!");
						return true;
					}
				}
			}
			// Two or Three Arguments
			else if (args.length == 2 || args.length == 3) {
				if (args[0].equalsIgnoreCase("selection")
						&& args[1].equalsIgnoreCase("view")) {
					// The view form lists the stored chunk coordinates and checks no permission;
					// with no region, only the header is sent.
					sender.sendMessage(ChatColor.GRAY
							+ "[ChunkFixer] Chunks Selected: ");
					if (cfr != null) {
						for (Chunk c : cfr.getList()) {
							sender.sendMessage(ChatColor.GRAY + "["
									+ ChatColor.WHITE + c.getX() + "," + c.getZ()
									+ ChatColor.GRAY + "] ");
						}
					}
					return true;
				} else if (sender.hasPermission("chunkfixer.fix.location")
						|| sender.hasPermission("chunkfixer.fix.*")
						|| sender.hasPermission("chunkfixer.*") || sender.isOp()) {
					try {
						World world;
						// A missing or unknown world name falls back to the sender's own world, so
						// "/chunkfix 3 -2 nosuchworld" acts on chunk (3,-2) of the player's world.
						if (args.length >= 3
								&& this.getServer().getWorld(args[2]) != null) {
							world = this.getServer().getWorld(args[2]);
						} else {
							world = p.getWorld();
						}
						// Parsing here is where a non-numeric coordinate first throws, which leads
						// to the catch below.
						if (world.getChunkAt(Integer.parseInt(args[0]),
								Integer.parseInt(args[1])) == null) {
							sender.sendMessage(ChatColor.RED
									+ "That chunk doesn't exist!");
							return true;
						}
						int x = Integer.parseInt(args[0]);
						int z = Integer.parseInt(args[1]);
						this.fixChunkCoords(p, world, x, z);
						return true;
					} catch (NumberFormatException n) {
						p.sendMessage(ChatColor.RED
								+ "Wrong Chunk Coordinates!");
						return true;
					}
				}
				sender.sendMessage(ChatColor.RED
						+ "You do not have permission to do that!");
				return true;
			}
			// Four or more Arguments
			else if (args.length >= 4) {
				sender.sendMessage(ChatColor.RED + "Invalid Arguments!");
				// Returning false lets Bukkit show the command's usage text.
				return false;
			} else {
				// With no arguments, the sender's own chunk is regenerated.
				if (sender.hasPermission("chunkfixer.fix")
						|| sender.hasPermission("chunkfixer.fix.*")
						|| sender.hasPermission("chunkfixer.*") || sender.isOp()) {
					this.fixChunkPlayer(p);
				} else {
					sender.sendMessage(ChatColor.RED
							+ "You do not have permission to do that!");
					return true;
				}
			}
		} else if (cmd.getName().equalsIgnoreCase("chunkhere")) {
			Player player = (Player) sender;
			int x = player.getLocation().getChunk().getX();
			int z = player.getLocation().getChunk().getZ();
			if (sender.hasPermission("chunkfixer.view")
					|| sender.hasPermission("chunkfixer.*") || sender.isOp()) {
				player.sendMessage(ChatColor.GRAY + "[ChunkFixer] You are on "
						+ "chunk (" + ChatColor.WHITE + x + ", " + z
						+ ChatColor.GRAY + ")");
				return true;
			} else {
				sender.sendMessage(ChatColor.RED
						+ "You do not have permission to do that!");
				return true;
			}
		}
		return true;
	}

	/**
	 * Returns the first region whose owner name matches ignoring case, or null when the player has
	 * none.
	 */
	public CFRegions getCFR(String s) {
		for (CFRegions cfr : this.cfrs) {
			if (cfr.getName().equalsIgnoreCase(s)) {
				return cfr;
			}
		}
		return null;
	}

	/**
	 * Works out the chunk from the player's current location, regenerates it, then reports it to
	 * the player and the server log.
	 */
	public void fixChunkPlayer(Player p) {
		int x = p.getLocation().getChunk().getX();
		int z = p.getLocation().getChunk().getZ();
		p.getWorld().regenerateChunk(x, z);
		p.getWorld().refreshChunk(x, z);
		p.getWorld().unloadChunk(x, z);
		p.getWorld().loadChunk(x, z);
		p.sendMessage(ChatColor.GRAY + "[ChunkFixer] Regenerated chunk "
				+ "(" + ChatColor.WHITE + x + ", " + z + ChatColor.GRAY + ")");
		log.info(p.getName() + " regenerated chunk at: " + x + ", " + z + "!");
	}

	/**
	 * Takes chunk coordinates, not block coordinates, so block x 40 lies in chunk x 2. It
	 * regenerates the chunk from the world generator, resends it to clients, then unloads and
	 * reloads it before reporting.
	 */
	public void fixChunkCoords(Player p, World w, int x, int z) {
		w.regenerateChunk(x, z);
		w.refreshChunk(x, z);
		w.unloadChunk(x, z);
		w.loadChunk(x, z);
		p.sendMessage(ChatColor.GRAY + "[ChunkFixer] Regenerated chunk "
				+ "(" + ChatColor.WHITE + x + ", " + z + ChatColor.GRAY + ")");
		log.info(p.getName() + " regenerated chunk at: " + x + ", " + z + ")");
	}
}
