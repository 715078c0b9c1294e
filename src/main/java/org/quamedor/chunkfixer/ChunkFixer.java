/*
 * Implements the /chunkfix and /chunkhere player commands, regenerating chunks through
 * World.regenerateChunk followed by refreshChunk. Cuboid selections live in the shared sexs list:
 * PListener creates and fills them from blaze rod clicks, and onCommand finds them through getSex
 * by player name, removing one once its chunks have been regenerated. Depending on its arguments,
 * /chunkfix regenerates the sender's own chunk, another player's chunk, a chunk given by chunk
 * coordinates with an optional world, or every chunk of the sender's selection, and it can also
 * list that selection.
 */
package org.quamedor.chunkfixer;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ChunkFixer extends JavaPlugin {

    /**
     * Logger named "Minecraft", used to record regenerations by coordinates and of the sender's
     * own chunk.
     */
    public static final Logger log = Logger.getLogger("Minecraft");
    /**
     * Selections shared with PListener, which adds an entry only when inSex finds none for the
     * clicking player, so each player name has at most one entry, matched ignoring case.
     */
    public ArrayList<Sex> sexs = new ArrayList<Sex>();

    public void onEnable() {
        System.out.println("[ChunkFixer] v1.0 Enabled!");

        // The listener keeps a reference to this plugin so its clicks can add to and look up sexs.
        getServer().getPluginManager().registerEvents(new PListener(this), this);
    }

    public void onDisable() {
        System.out.println("[ChunkFixer] v1.0 Disabled!");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String lbl, String args[]) {
        // Every branch below casts sender to Player, so console senders are turned away first.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command!");
            return true;
        }

        if (cmd.getName().equalsIgnoreCase("chunkfix")) {
            final Player player = (Player) sender;
            // Null when the sender has not clicked a first corner yet, or after their selection
            // was regenerated.
            final Sex sex = getSex(player.getName());

            // The sender's current chunk, used only by the no-argument path near the end.
            final int x = player.getLocation().getChunk().getX();
            final int z = player.getLocation().getChunk().getZ();

            // One argument means "selection" or a player name; two or three mean "selection view"
            // or chunk coordinates plus an optional world; four or more are rejected; none
            // regenerates the sender's own chunk.
            if (args.length == 1) {
                if (args[0].equals("selection")) {
                    if (sender.hasPermission("chunkfixer.*") || sender.hasPermission("chunkfixer.fix.selection") || sender.hasPermission("chunkfixer.fix.*") || sender.isOp()) {
                        if (sex == null) {
                            sender.sendMessage(ChatColor.RED + "You have no selection!");
                            return true;
                        }

                        // Each collected chunk is regenerated and then refreshed so that players
                        // who can see it receive the new terrain.
                        for (Chunk c : sex.getList()) {
                            c.getWorld().regenerateChunk(c.getX(), c.getZ());
                            c.getWorld().refreshChunk(c.getX(), c.getZ());
                        }

                        // Clearing the list and dropping the entry lets the next blaze rod click
                        // start a new selection with a fresh first corner, since PListener sets
                        // cord1 only when no entry exists.
                        sex.getList().clear();
                        sexs.remove(sex);
                        sender.sendMessage(ChatColor.GRAY + "Regenerated all chunks in your cuboid selection!");
                        return true;
                    }
                } else {
                    // Any single argument other than "selection" is taken as an online player's
                    // name; a null result means no such player.
                    final Player p = getServer().getPlayer(args[0]);

                    if (sender.hasPermission("chunkfixer.other") || sender.isOp()) {
                        if (p != null) {
                            // Chunk coordinates of the target's position, not the sender's.
                            final int px = p.getLocation().getChunk().getX();
                            final int pz = p.getLocation().getChunk().getZ();

                            p.getWorld().regenerateChunk(px, pz);
                            p.getWorld().refreshChunk(px, pz);

                            p.sendMessage(ChatColor.GRAY + "Your chunk has been regenerated!");
                            sender.sendMessage(ChatColor.GRAY + "The chunk that " + p.getName() + " was standing on was regenerated!");
                            return true;
                        } else {
                            sender.sendMessage(ChatColor.RED + "That player doesn't exist!");
                        }
                    } else {
                        sender.sendMessage(ChatColor.RED + "You do not have permission to do that!");
                        return true;
                    }
                }
            } else {
                if (args.length == 2 || args.length == 3) {
                    // Checked before the coordinate branch, since "selection" and "view" would
                    // fail parseInt there.
                    if (args[0].equalsIgnoreCase("selection") && args[1].equalsIgnoreCase("view")) {
                        sender.sendMessage(ChatColor.GRAY + "Chunks Selected: ");
                        if (sex != null) {
                            for (Chunk c : sex.getList()) {
                                sender.sendMessage(ChatColor.GRAY + "[" + c.getX() + "," + c.getZ() + "] ");
                            }
                        }

                        return true;
                    } else if (sender.hasPermission("chunkfixer.fix.location") || sender.hasPermission("chunkfixer.fix.*") || sender.hasPermission("chunkfixer.*") || sender.isOp()) {
                        // A non-integer coordinate, such as "/chunkfix 3 abc", makes parseInt
                        // throw, and the sender is told the coordinates are wrong.
                        try {
                            // A third argument picks a world only if the server has one by that
                            // name; otherwise, or with two arguments, the sender's world is used.
                            // For example, "/chunkfix 10 -3 foo" with no world named foo
                            // regenerates chunk 10, -3 of the sender's world.
                            World w = args.length >= 3 && getServer().getWorld(args[2]) != null ? getServer().getWorld(args[2]) : player.getWorld();

                            if (w.getChunkAt(Integer.parseInt(args[0]), Integer.parseInt(args[1])) == null) {
                                sender.sendMessage(ChatColor.RED + "That chunk doesn't exist!");
                                return true;
                            }
                            
                            // The arguments are chunk coordinates, not block coordinates: chunk 10
                            // spans block x 160 through 175.
                            w.regenerateChunk(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                            w.refreshChunk(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                            player.sendMessage(ChatColor.GRAY + "Chunk regenerated at: " + args[0] + ", " + args[1] + "!");
                            log.info(player.getName() + " regenerated chunk at: " + args[0] + ", " + args[1] + "!");
                            return true;
                        } catch (NumberFormatException n) {
                            player.sendMessage(ChatColor.RED + "Wrong Chunk Coordinates!");
                            return true;
                        }
                    } else {
                        sender.sendMessage(ChatColor.RED + "You do not have permission to do that!");
                        return true;
                    }
                } else if (args.length >= 4) {
                    sender.sendMessage(ChatColor.RED + "Invalid Arguments!");
                    return false;
                }

                // Reached only with no arguments: the one-argument case is the other branch, and
                // two or more arguments always return above.
                if (sender.hasPermission("chunkfixer.fix") || sender.hasPermission("chunkfixer.fix.*") || sender.hasPermission("chunkfixer.*") || sender.isOp()) {
                    player.getWorld().regenerateChunk(x, z);
                    player.getWorld().refreshChunk(x, z);
                    // Unlike the other paths, this one also unloads and reloads the chunk after
                    // refreshing it.
                    player.getWorld().unloadChunk(x, z);
                    player.getWorld().loadChunk(x, z);
                    player.sendMessage(ChatColor.GRAY + "Regenerated chunk at: " + x + ", " + z + "!");
                    log.info(player.getName() + " regenerated chunk at: " + x + ", " + z + "!");
                    return true;
                } else {
                    sender.sendMessage(ChatColor.RED + "You do not have permission to do that!");
                    return true;
                }
            }
        } else if (cmd.getName().equalsIgnoreCase("chunkhere")) {
            final Player player = (Player) sender;

            // Chunk coordinates are block coordinates divided by 16 and rounded down.
            final int x = player.getLocation().getChunk().getX();
            final int z = player.getLocation().getChunk().getZ();

            if (sender.hasPermission("chunkfixer.view") || sender.hasPermission("chunkfixer.*") || sender.isOp()) {
                player.sendMessage(ChatColor.GRAY + "You are on chunk " + x + ", " + z);
                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "You do not have permission to do that!");
                return true;
            }
        }

        return true;
    }

    /**
     * Linear scan that returns the first selection whose owner matches ignoring case, or null when
     * the player has none.
     */
    public Sex getSex(String s) {
        for (Sex sex : sexs) {
            if (sex.getName().equalsIgnoreCase(s)) {
                return sex;
            }
        }

        return null;
    }
}
