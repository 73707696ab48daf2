// Stand-in for the Bukkit API.
package org.bukkit.util;

public class Vector {
	
	private final double y;
	
	public Vector(double y) {
		this.y = y;
	}
	
	public double getY() {
		return y;
	}
	
}
