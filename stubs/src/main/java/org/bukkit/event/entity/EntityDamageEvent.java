// Stand-in for Bukkit's EntityDamageEvent: an entity is about to take damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent {
	public enum DamageCause {
		ENTITY_ATTACK
	}

	private final Entity entity;
	private final DamageCause cause;
	/**
	 * Fixed; Bukkit's event lets handlers change damage or cancel.
	 */
	private final double damage;

	public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public double getDamage() {
		return damage;
	}
}
