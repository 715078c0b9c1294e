// Stand-in for the Bukkit API, not the real one: only what this plug-in calls, for running it here.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final Location location;
	private final boolean op;
	private final List<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	/**
	 * Every message sent to this player, in order.
	 */
	public final List<String> messages = new ArrayList<>();

	public Player(String name, Location location, boolean op, String... permissions) {
		this.name = name;
		this.location = location;
		this.op = op;
		this.permissions = List.of(permissions);
	}

	public String getName() {
		return this.name;
	}

	public Location getLocation() {
		return this.location;
	}

	public World getWorld() {
		return this.location.getWorld();
	}

	@Override
	public boolean isOp() {
		return this.op;
	}

	@Override
	public boolean hasPermission(String node) {
		// This stub lets an op pass every node. Bukkit instead follows each permission's declared
		// default, so an op lacks a node whose default is false.
		return this.op || this.permissions.contains(node);
	}

	@Override
	public void sendMessage(String message) {
		this.messages.add(message);
		System.out.println("[" + this.name + "] " + message);
	}

	public PlayerInventory getInventory() {
		return this.inventory;
	}

	public ItemStack getItemInHand() {
		return this.inventory.getItemInHand();
	}
}
