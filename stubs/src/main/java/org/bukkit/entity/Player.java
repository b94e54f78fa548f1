// Stand-in for Bukkit's Player: a player with 20 health who looks along +X.
package org.bukkit.entity;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public class Player extends LivingEntity implements CommandSender {
	private final Set<String> permissions;
	private boolean sneaking;

	public Player(String name, Location location, Set<String> permissions) {
		super(name, location, 20);
		this.permissions = permissions;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[" + getName() + "] " + message);
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	/**
	 * Ignores the transparent set.
	 */
	public Block getTargetBlock(Set<?> transparent, int maxDistance) {
		return getEyeLocation().add(maxDistance, 0, 0).getBlock();
	}

	/**
	 * getLevel, getExp, getFoodLevel and getActivePotionEffects return fixed values, unlike
	 * Bukkit's, which track the player.
	 */
	public int getLevel() {
		return 0;
	}

	public float getExp() {
		return 0;
	}

	public int getFoodLevel() {
		return 20;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return List.of();
	}
}
