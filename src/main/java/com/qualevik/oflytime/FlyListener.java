/*
 * Keeps each player's flight countdown tied to their session, using FlyCommand's shared maps. On
 * quit, the player's task is cancelled, so their remaining seconds stop draining while they are
 * away. On join or teleport, a player with a timeLeft entry has the task cancelled and
 * rescheduled, which grants flight again.
 */
package com.qualevik.oflytime;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public class FlyListener implements Listener {
	
	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		if(FlyCommand.timeLeft.get(event.getPlayer().getUniqueId()) != null) {
			FlyCommand.timeLeft.put(event.getPlayer().getUniqueId(), FlyCommand.timeLeft.get(event.getPlayer().getUniqueId()));
			FlyCommand.endTask(event.getPlayer(), false);
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		if(FlyCommand.timeLeft.get(event.getPlayer().getUniqueId()) != null) {		
			FlyCommand.endTask(event.getPlayer(), false);
			FlyCommand.scheduleRepeatingTask(event.getPlayer());
		}
	}
	
	/**
	 * At highest priority among handlers this re-allows flight, and the fresh task sets flying
	 * again.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onTeleport(PlayerTeleportEvent event) {
		if(FlyCommand.timeLeft.get(event.getPlayer().getUniqueId()) != null) {
			event.getPlayer().setAllowFlight(true);
			FlyCommand.endTask(event.getPlayer(), false);
			FlyCommand.scheduleRepeatingTask(event.getPlayer());
		}
	}
	
}
