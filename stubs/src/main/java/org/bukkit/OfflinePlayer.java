// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
	
	UUID getUniqueId();
	
	String getName();
	
	// null once the player has quit
	Player getPlayer();
	
}
