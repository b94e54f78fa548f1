// Stand-in for the ParticleEffect helper: prints the particles it would show the players.
package api;

import org.bukkit.Location;

public enum ParticleEffect {
	MOB_SPELL;

	public void display(Location location, float offsetX, float offsetY, float offsetZ, float speed, int amount) {
		System.out.println("particles " + name() + " x" + amount + " at " + location);
	}
}
