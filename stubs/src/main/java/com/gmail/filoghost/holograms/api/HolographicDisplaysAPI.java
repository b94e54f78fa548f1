// Stand-in for HolographicDisplays' API: creates the holograms and lists those a plugin owns.
package com.gmail.filoghost.holograms.api;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class HolographicDisplaysAPI {
	static final List<Hologram> holograms = new ArrayList<>();

	public static Hologram createHologram(JavaPlugin plugin, Location location, String... lines) {
		Hologram hologram = new Hologram(plugin, location, lines);
		holograms.add(hologram);
		return hologram;
	}

	public static Hologram[] getHolograms(JavaPlugin plugin) {
		return holograms.stream().filter(h -> h.plugin == plugin).toArray(Hologram[]::new);
	}
}
