// Stand-in for the Bukkit API: a height in the flat world.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
	
	private double y;
	
	public Location(double y) {
		this.y = y;
	}
	
	public double getY() {
		return y;
	}
	
	public void setY(double y) {
		this.y = y;
	}
	
	public Location subtract(double x, double y, double z) {
		this.y -= y;
		return this;
	}
	
	// blocks below height 0 are solid, the rest is air
	public Block getBlock() {
		Material type = y < 0 ? Material.STONE : Material.AIR;
		return () -> type;
	}
	
}
