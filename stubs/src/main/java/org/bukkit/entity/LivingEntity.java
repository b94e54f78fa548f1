// Stand-in for Bukkit's LivingEntity: an entity with health.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {
	private final double maxHealth;
	private double health;

	public LivingEntity(String name, Location location, double health) {
		super(name, location);
		this.health = maxHealth = health;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Unchecked here, unlike Bukkit, which rejects out-of-range health.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public double getMaxHealth() {
		return maxHealth;
	}
}
