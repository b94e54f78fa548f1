// Stand-in for HolographicDisplays' Hologram: lines of text floating at a location.
package com.gmail.filoghost.holograms.api;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class Hologram {
	final JavaPlugin plugin;
	private final List<String> lines = new ArrayList<>();
	private List<String> shown;
	private Location location;

	Hologram(JavaPlugin plugin, Location location, String... lines) {
		this.plugin = plugin;
		this.location = location;
		this.lines.addAll(List.of(lines));
		update();
	}

	public void addLine(String line) {
		lines.add(line);
	}

	public void clearLines() {
		lines.clear();
	}

	public void update() {
		shown = List.copyOf(lines);
	}

	public void teleport(Location location) {
		this.location = location;
	}

	/**
	 * Delete only drops it from the list getHolograms reads; HolographicDisplays also removes the
	 * hologram from the world.
	 */
	public void delete() {
		HolographicDisplaysAPI.holograms.remove(this);
	}

	@Override
	public String toString() {
		return "hologram at " + location + ": " + String.join(" | ", shown);
	}
}
