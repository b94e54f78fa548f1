// Stand-in for the Minecraft server: loads plugin jars, then runs console lines from standard input.
package org.bukkit;

import com.gmail.filoghost.holograms.api.Hologram;
import com.gmail.filoghost.holograms.api.HolographicDisplaysAPI;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final World world = new World();
	private final PluginManager pluginManager;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Chat chat = new Chat();
	private final Map<String, LivingEntity> entities = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(File folder, String... carried) {
		this.folder = folder;
		pluginManager = new PluginManager(carried);
		servicesManager.register(Permission.class, new Permission());
		servicesManager.register(Chat.class, chat);
	}

	public static void main(String[] args) throws IOException {
		Server server = new Server(new File("."), "HolographicDisplays", "Vault");
		for (String arg : args) {
			server.load(new File(arg));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
			try {
				server.console(line == null ? "stop" : line);
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		} while (line != null && !line.trim().equals("stop"));
	}

	public JavaPlugin load(File file) throws IOException {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, Server.class.getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		try {
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			plugin.init(this, file, new File(folder, "plugins/" + description.getName()));
			pluginManager.enablePlugin(plugin);
			return plugin;
		} catch (ReflectiveOperationException e) {
			throw new IOException(e);
		}
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	/**
	 * Bukkit's Server has no such method; here each console line joins, moves, spawns or hits
	 * entities, advances the scheduler, lists holograms or runs a slash command, and an unmatched
	 * word prints unknown command.
	 */
	public void console(String line) {
		String[] w = line.trim().split(" +");
		switch (w[0]) {
			case "join" -> {
				Player player = new Player(w[1], new Location(world, 0, 64, 0), Set.of(w.length > 2 ? w[2].split(",") : new String[0]));
				entities.put(w[1], player);
				pluginManager.callEvent(new PlayerJoinEvent(player));
			}
			case "quit" -> pluginManager.callEvent(new PlayerQuitEvent((Player) entities.remove(w[1])));
			case "sneak" -> player(w[1]).setSneaking(!player(w[1]).isSneaking());
			case "click" -> pluginManager.callEvent(
					new PlayerInteractEvent(player(w[1]), Action.valueOf(w.length > 2 ? w[2] : "LEFT_CLICK_AIR")));
			case "tp" -> entities.get(w[1]).teleport(new Location(world,
					Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
			case "spawn" -> entities.put(w[1], new LivingEntity(w[1], new Location(world, 2, 64, 0), Double.parseDouble(w[2])));
			case "hit" -> {
				LivingEntity target = entities.get(w[2]);
				double damage = Double.parseDouble(w[3]);
				EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(entities.get(w[1]), target,
						DamageCause.ENTITY_ATTACK, damage);
				pluginManager.callEvent(event);
				target.setLastDamageCause(event);
				// Health drops after the handlers run, whatever they do, and stops at 0; in Bukkit
				// a handler can cancel or change the damage.
				target.setHealth(Math.max(0, target.getHealth() - damage));
			}
			case "prefix" -> chat.setPlayerPrefix(w[1], line.trim().split(" +", 3)[2]);
			case "tick" -> {
				for (int i = Integer.parseInt(w[1]); i > 0; i--) {
					scheduler.tick();
				}
			}
			case "holograms" -> {
				for (JavaPlugin plugin : pluginManager.getPlugins()) {
					for (Hologram hologram : HolographicDisplaysAPI.getHolograms(plugin)) {
						System.out.println(hologram);
					}
				}
			}
			case "as" -> command(player(w[1]), line.trim().split(" +", 3)[2]);
			case "stop" -> pluginManager.getPlugins().forEach(pluginManager::disablePlugin);
			default -> {
				if (w[0].startsWith("/")) {
					command(console, line.trim());
				} else {
					System.out.println("unknown command");
				}
			}
		}
	}

	private Player player(String name) {
		return (Player) entities.get(name);
	}

	private void command(CommandSender sender, String line) {
		String[] w = line.substring(1).split(" +");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			// Only names under commands in plugin.yml match, with no aliases. A disabled plugin's
			// command falls through to unknown command, where Bukkit reports that the plugin is
			// disabled.
			for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
				if (plugin.isEnabled() && command.getKey().equalsIgnoreCase(w[0])) {
					if (!plugin.onCommand(sender, new Command(command.getKey()), w[0], Arrays.copyOfRange(w, 1, w.length))) {
						sender.sendMessage(String.valueOf(command.getValue().get("usage")).replace("<command>", w[0]));
					}
					return;
				}
			}
		}
		System.out.println("unknown command");
	}
}
