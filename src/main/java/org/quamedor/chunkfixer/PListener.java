/*
 * Builds each player's cuboid selection from right-clicks on blocks made while holding a blaze
 * rod, storing it in the plugin's shared sexs list. The first click registers a new entry with
 * cord1; every later click sets cord2 and calls loopThrough to add the chunks the box spans.
 * Because cord1 stays fixed until /chunkfix selection removes the entry, further clicks grow the
 * chunk list rather than replace it.
 */
package org.quamedor.chunkfixer;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PListener implements Listener {

    public final ChunkFixer plugin;

    public PListener(ChunkFixer plugin) {
        this.plugin = plugin;
    }

    public void loopThrough(Sex sex, World w) {
        // Shifting block coordinates right by 4 gives chunk coordinates, rounding down for
        // negatives too: block x -5 and 40 become chunk -1 and 2, so x runs over four chunk
        // columns.
        int minX = Math.min(sex.getCord1().getBlockX(), sex.getCord2().getBlockX()) >> 4;
        int minZ = Math.min(sex.getCord1().getBlockZ(), sex.getCord2().getBlockZ()) >> 4;

        int maxX = Math.max(sex.getCord1().getBlockX(), sex.getCord2().getBlockX()) >> 4;
        int maxZ = Math.max(sex.getCord1().getBlockZ(), sex.getCord2().getBlockZ()) >> 4;

        // Copy of the chunks already collected, used to skip them so that repeated second-corner
        // clicks add no duplicates.
        final Set<Chunk> existing = new HashSet<Chunk>(sex.getList());

        for (int x = minX; x <= maxX; ++x) {
            for (int z = minZ; z <= maxZ; ++z) {
                final Chunk c = w.getChunkAt(x, z);

                if (existing.add(c)) {
                    sex.addToList(c);
                }
            }
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // Only right-clicks on a block with a blaze rod in hand count, and the clicked block's
        // location becomes a corner.
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getPlayer().getItemInHand().getType() == Material.BLAZE_ROD) {
            if (e.getPlayer().hasPermission("chunkfixer.fix.selection") || e.getPlayer().hasPermission("chunkfixer.fix.*") || e.getPlayer().isOp()) {
                final Sex sex = new Sex(e.getPlayer().getName());

                // The new Sex is used only when the player has no selection yet; otherwise the
                // existing one from getSex gets the second corner.
                if (!inSex(e.getPlayer())) {
                    sex.setCord1(e.getClickedBlock().getLocation());
                    e.getPlayer().sendMessage(ChatColor.GRAY + "First Position Selected: " + e.getClickedBlock().getX() + ", " + e.getClickedBlock().getY() + ", " + e.getClickedBlock().getZ() + "!");
                    plugin.sexs.add(sex);
                } else {
                    final Sex sex2 = plugin.getSex(e.getPlayer().getName());

                    sex2.setCord2(e.getClickedBlock().getLocation());
                    e.getPlayer().sendMessage(ChatColor.GRAY + "Second Position Selected: " + e.getClickedBlock().getX() + ", " + e.getClickedBlock().getY() + ", " + e.getClickedBlock().getZ() + "!");
                    
                    loopThrough(sex2, e.getPlayer().getWorld());
                }
            }
        }
    }

    /**
     * Uses the same case-insensitive name match as ChunkFixer.getSex, so when this returns true
     * the else branch above finds a selection.
     */
    public boolean inSex(Player p) {
        for (Sex sex : plugin.sexs) {
            if (sex.getName().equalsIgnoreCase(p.getName())) {
                return true;
            }
        }

        return false;
    }
}
