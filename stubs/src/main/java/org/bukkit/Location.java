// Stand-in for Bukkit's Location: a point in a world.
package org.bukkit;

import java.util.Locale;
import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public void setY(double y) {
		this.y = y;
	}

	public double getY() {
		return y;
	}

	public World getWorld() {
		return world;
	}

	public Vector toVector() {
		return new Vector(x, y, z);
	}

	public Block getBlock() {
		return new Block(new Location(world, Math.floor(x), Math.floor(y), Math.floor(z)));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	@Override
	public String toString() {
		// Gives only x, y, z to two places; Bukkit's also names the world, pitch and yaw.
		return String.format(Locale.ROOT, "%.2f, %.2f, %.2f", x, y, z);
	}
}
