// Stand-in for Gravity's Updater: no update server can be reached here, so it says the check was not made.
package net.gravitydevelopment.updater;

import java.io.File;
import org.bukkit.plugin.java.JavaPlugin;

public class Updater {
	public enum UpdateType {
		DEFAULT
	}

	public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
		System.out.println("[Updater] The update check for project " + id + " (version "
				+ plugin.getDescription().getVersion() + ") was not made: no update server can be reached here");
	}
}
