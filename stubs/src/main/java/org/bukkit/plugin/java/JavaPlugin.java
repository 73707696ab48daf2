// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public abstract class JavaPlugin {
	
	/**
	 * Abstract here, so each plug-in must define it; Bukkit's is empty.
	 */
	public abstract void onEnable();
	
	public abstract void onDisable();
	
	public Server getServer() {
		return Bukkit.getServer();
	}
	
}
