// Stand-in for the Bukkit API: a player who prints what they are sent.
package org.bukkit.entity;

import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Player implements OfflinePlayer, CommandSender {
	
	private final UUID id = UUID.randomUUID();
	private final String name;
	// set by the console
	public boolean online, op;
	// players join at height 0; the velocity is the change of height of the last move
	private double y, velocity;
	private boolean allowFlight, flying;
	
	public Player(String name) {
		this.name = name;
	}
	
	public void move(double to) {
		velocity = to - y;
		y = to;
	}
	
	@Override
	public UUID getUniqueId() {
		return id;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public Player getPlayer() {
		return online ? this : null;
	}
	
	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + ChatColor.stripColor(message));
	}
	
	@Override
	public boolean hasPermission(String name) {
		return op;
	}
	
	public void setAllowFlight(boolean flight) {
		if(flight != allowFlight)
			System.out.println(name + " may fly: " + flight);
		allowFlight = flight;
	}
	
	public void setFlying(boolean value) {
		flying = value;
	}
	
	public boolean isOnGround() {
		return y <= 0;
	}
	
	public Location getLocation() {
		return new Location(y);
	}
	
	public Vector getVelocity() {
		return new Vector(velocity);
	}
	
	public World getWorld() {
		return new World();
	}
	
	public Spigot spigot() {
		return new Spigot();
	}
	
	public class Spigot {
		
		// prints e.g. "[Ann action bar] text"
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			System.out.println("[" + name + " " + position.name().toLowerCase().replace('_', ' ') + "] "
					+ BaseComponent.toPlainText(components));
		}
		
	}
	
}
