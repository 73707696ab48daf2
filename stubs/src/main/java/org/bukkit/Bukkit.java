// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit {
	
	static Server server;
	
	public static Server getServer() {
		return server;
	}
	
	// online players only, name case-insensitive
	public static Player getPlayer(String name) {
		Player player = server.players.get(name.toLowerCase());
		return player == null ? null : player.getPlayer();
	}
	
	// everyone who has joined
	public static OfflinePlayer[] getOfflinePlayers() {
		return server.players.values().toArray(new OfflinePlayer[0]);
	}
	
}
