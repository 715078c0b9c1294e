/*
 * Turns right-clicks with a blaze rod into a two-corner cuboid selection held in the plugin's
 * shared region list. A player's first click creates a region with the first corner and adds it to
 * that list. Later clicks set the second corner and call loopThrough, which records every chunk
 * the cuboid touches for CFMain's selection command to regenerate.
 */
package org.quamedor.chunkfixer;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class CFListener implements Listener {
	public final CFMain plugin;

	public CFListener(CFMain plugin) {
		this.plugin = plugin;
	}

	/**
	 * Orders each axis with min and max, so the corners may be clicked in any order, then visits
	 * every block; both corners must already be set. The contains check keeps each chunk once, so
	 * corners (0,64,0) and (20,64,5) visit 126 blocks but add only chunks (0,0) and (1,0).
	 */
	public void loopThrough(CFRegions cfr, World w) {
		int minx = Math.min(cfr.getCord1().getBlockX(), cfr.getCord2()
				.getBlockX());
		int miny = Math.min(cfr.getCord1().getBlockY(), cfr.getCord2()
				.getBlockY());
		int minz = Math.min(cfr.getCord1().getBlockZ(), cfr.getCord2()
				.getBlockZ());

		int maxx = Math.max(cfr.getCord1().getBlockX(), cfr.getCord2()
				.getBlockX());
		int maxy = Math.max(cfr.getCord1().getBlockY(), cfr.getCord2()
				.getBlockY());
		int maxz = Math.max(cfr.getCord1().getBlockZ(), cfr.getCord2()
				.getBlockZ());

		for (int x = minx; x <= maxx; x++) {
			for (int y = miny; y <= maxy; y++) {
				for (int z = minz; z <= maxz; z++) {
					Location l = w.getBlockAt(x, y, z).getLocation();
					if (!cfr.getList().contains(l.getChunk())) {
						cfr.addToList(l.getChunk());
					}
				}
			}
		}

	}

	/**
	 * Acts only on a right-click on a block with a blaze rod in hand, and only for a player with
	 * one of the two selection permissions or op status.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK
				&& e.getPlayer().getItemInHand().getType() == Material.BLAZE_ROD
				&& (e.getPlayer().hasPermission("chunkfixer.fix.selection")
						|| e.getPlayer().hasPermission("chunkfixer.fix.*") || e
						.getPlayer().isOp())) {
			// This new region is stored only on the first click. Later clicks fetch the existing
			// region by name instead, so each one replaces the second corner and adds any newly
			// covered chunks.
			CFRegions cfr = new CFRegions(e.getPlayer().getName());
			if (!inCFR(e.getPlayer())) {
				cfr.setCord1(e.getClickedBlock().getLocation());
				e.getPlayer().sendMessage(
						ChatColor.GRAY + "First Position Selected: "
								+ e.getClickedBlock().getX() + ", "
								+ e.getClickedBlock().getY() + ", "
								+ e.getClickedBlock().getZ() + "!");
				this.plugin.cfrs.add(cfr);
			} else {
				CFRegions cfr2 = this.plugin.getCFR(e.getPlayer().getName());
				cfr2.setCord2(e.getClickedBlock().getLocation());
				e.getPlayer().sendMessage(
						ChatColor.GRAY + "Second Position Selected: "
								+ e.getClickedBlock().getX() + ", "
								+ e.getClickedBlock().getY() + ", "
								+ e.getClickedBlock().getZ() + "!");
				loopThrough(cfr2, e.getPlayer().getWorld());
			}
		}
	}

	public boolean inCFR(Player p) {
		for (CFRegions cfr : this.plugin.cfrs) {
			if (cfr.getName().equalsIgnoreCase(p.getName())) {
				return true;
			}
		}
		return false;
	}
}
