// Stand-in for Bukkit's Vector: a point in space.
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

public class Vector {
	/**
	 * Fixed coordinates, unlike Bukkit's mutable Vector.
	 */
	private final double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector getMidpoint(Vector other) {
		return new Vector((x + other.x) / 2, (y + other.y) / 2, (z + other.z) / 2);
	}

	public Location toLocation(World world) {
		return new Location(world, x, y, z);
	}
}
