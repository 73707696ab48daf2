package com.qualevik.oflytime;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

public class OFlyTime extends JavaPlugin {
	
	public static OFlyTime instance;
	@Override
	public void onEnable() {
		// register events
		getServer().getPluginManager().registerEvents(new FlyListener(), this);
		// register command.
		getServer().getPluginCommand("ft").setExecutor(new FlyCommand());						
		// The command and task code read instance, which is used only on later commands and
		// events.
		instance = this;
	}
	
	@Override
	public void onDisable() {
		// take away the flying ability from all online players & cancel all tasks
		for(OfflinePlayer player : Bukkit.getOfflinePlayers()) {
			if(player.getPlayer() != null) {
				player.getPlayer().setAllowFlight(false);
				player.getPlayer().setFlying(false);
			}
		}
		// Stops every flight countdown task. timeLeft is held only in memory.
		getServer().getScheduler().cancelTasks(this);
	}
	
}
