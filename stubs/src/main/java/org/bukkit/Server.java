// Stand-in for the Bukkit server: loads a plug-in by its plugin.yml and takes console lines.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

// The server is also the console, which has every permission.
public class Server implements CommandSender {
	
	// everyone who has joined, by lower-case name
	final Map<String, Player> players = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private JavaPlugin plugin;
	
	@Override
	public void sendMessage(String message) {
		System.out.println(ChatColor.stripColor(message));
	}
	
	@Override
	public boolean hasPermission(String name) {
		return true;
	}
	
	public PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
	
	public BukkitScheduler getScheduler() {
		return scheduler;
	}
	
	// console lines until "stop" or the end of input
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.load(new File(args[0]));
		Scanner in = new Scanner(System.in);
		String line;
		do {
			line = in.hasNextLine() ? in.nextLine() : "stop";
			try {
				server.run(line);
			} catch(Exception e) {
				System.out.println(e);
			}
		} while(!line.equals("stop"));
	}
	
	// loads a plug-in jar or folder in its own class loader
	@SuppressWarnings("unchecked")
	public void load(File file) throws Exception {
		Bukkit.server = this;
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
		((Map<String, Map<String, String>>) description.get("commands")).forEach((name, command) ->
				commands.put(name, new PluginCommand(name, command.get("usage"))));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		// Bukkit calls onLoad before onEnable; this stub calls only onEnable.
		plugin.onEnable();
	}
	
	public void run(String line) {
		String[] words = line.split(" ");
		Player player = words.length > 1 ? players.get(words[1].toLowerCase()) : null;
		if(line.startsWith("/"))
			dispatch(this, line.substring(1));
		else switch(words[0]) {
		case "as":
			dispatch(player.getPlayer(), line.substring(line.indexOf('/') + 1));
			break;
		case "join":
			if(player == null)
				players.put(words[1].toLowerCase(), player = new Player(words[1]));
			player.online = true;
			pluginManager.callEvent(new PlayerJoinEvent(player));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(player));
			player.online = false;
			break;
		case "op":
			player.op = true;
			break;
		case "tp":
			pluginManager.callEvent(new PlayerTeleportEvent(player));
			// then moves, as below
		case "move":
			player.move(Double.parseDouble(words[2]));
			break;
		case "tick":
			for(int i = Integer.parseInt(words[1]); i > 0; i--)
				scheduler.tick();
			break;
		case "stop":
			// Only onDisable runs here; Bukkit, when it disables a plug-in, also cancels its tasks
			// and unregisters its listeners.
			plugin.onDisable();
		}
	}
	
	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		PluginCommand command = commands.get(words[0]);
		if(command == null)
			sender.sendMessage("Unknown command.");
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
	
}
