// Stand-in for a Minecraft server with the Bukkit API, not the real one: it holds one world named
// "world", loads one plug-in by its plugin.yml and routes players' commands and block clicks to it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World("world");
	private final List<Player> players = new ArrayList<>();
	private Map<String, Map<String, Object>> commands = new HashMap<>();
	private JavaPlugin plugin;

	public PluginManager getPluginManager() {
		return this.pluginManager;
	}

	/**
	 * The online player of that name, ignoring case, else null.
	 */
	public Player getPlayer(String name) {
		for (Player p : this.players) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public World getWorld(String name) {
		return this.world.getName().equals(name) ? this.world : null;
	}

	/**
	 * Reads plugin.yml through the loader, creates its main class, hands it this server and
	 * enables it.
	 */
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> yml;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			yml = new Yaml().load(in);
		}
		if (yml.get("commands") != null) {
			this.commands = (Map<String, Map<String, Object>>) yml.get("commands");
		}
		this.plugin = (JavaPlugin) loader.loadClass((String) yml.get("main"))
				.getDeclaredConstructor().newInstance();
		this.plugin.init(this);
		this.plugin.onEnable();
	}

	public void stop() {
		this.plugin.onDisable();
	}

	public Player join(String name, int x, int y, int z, boolean op, String... nodes) {
		Player p = new Player(name, new Location(this.world, x, y, z), op, nodes);
		this.players.add(p);
		return p;
	}

	/**
	 * Runs a typed command line such as "/chunkfix 1 2". When the plug-in returns false, the
	 * sender gets the command's usage from plugin.yml.
	 */
	public void dispatch(Player sender, String line) {
		String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
		for (String name : this.commands.keySet()) {
			if (name.equalsIgnoreCase(words[0])) {
				String[] args = Arrays.copyOfRange(words, 1, words.length);
				Map<String, Object> info = this.commands.get(name);
				if (!this.plugin.onCommand(sender, new Command(name), words[0], args)
						&& info != null && info.get("usage") != null) {
					sender.sendMessage(info.get("usage").toString()
							.replace("<command>", words[0]));
				}
				return;
			}
		}
		sender.sendMessage("Unknown command: " + words[0]);
	}

	/**
	 * The player right-clicks the block, with whatever is in hand.
	 */
	public void click(Player p, int x, int y, int z) throws ReflectiveOperationException {
		this.pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK,
				p.getWorld().getBlockAt(x, y, z)));
	}

	/**
	 * Loads the plug-in jar named by the first argument, then reads one action a line:
	 * "join NAME X Y Z [op | NODE...]", "NAME /COMMAND ARGS..." or "NAME click X Y Z".
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() },
				Server.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] w = line.trim().split("\\s+");
			try {
				Player p = server.getPlayer(w[0]);
				if (w[0].equals("join") && w.length >= 5) {
					String[] nodes = Arrays.copyOfRange(w, 5, w.length);
					server.join(w[1], Integer.parseInt(w[2]), Integer.parseInt(w[3]),
							Integer.parseInt(w[4]), Arrays.asList(nodes).contains("op"), nodes);
				} else if (p != null && w.length > 1 && w[1].startsWith("/")) {
					server.dispatch(p, line.trim().substring(w[0].length()));
				} else if (p != null && w.length == 5 && w[1].equals("click")) {
					server.click(p, Integer.parseInt(w[2]), Integer.parseInt(w[3]),
							Integer.parseInt(w[4]));
				} else if (!line.isBlank()) {
					System.out.println("Not understood: " + line);
				}
			} catch (Exception e) {
				System.out.println("Failed: " + line + ": " + e);
			}
		}
		server.stop();
	}
}
