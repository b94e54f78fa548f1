/*
 * Shows each player a floating stats panel and a health bar over creatures they hit, using
 * holograms and optional particle effects. Sneaking plus a left click adds or removes the player's
 * panel in Menus. Two repeating tasks then keep that panel in front of the player's view and
 * rewrite its lines from the Display template in the config. Each hit on a living entity builds a
 * row of health icons that follows the entity for 100 ticks. Per-player Level, XP and skill values
 * are read on join from a text file named after the player and dropped on quit.
 */
package me.kitt3120.swordartmenu;

import api.ParticleEffect;

import com.gmail.filoghost.holograms.api.Hologram;
import com.gmail.filoghost.holograms.api.HolographicDisplaysAPI;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import net.gravitydevelopment.updater.Updater;
import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class SAOClass extends JavaPlugin implements Listener {
	
	/**
	 * Chat prefix; the § codes are Minecraft formatting codes that tint the text that follows.
	 */
	String PLPrefix = "§b[§6SAO§b]§b";
	String version = this.getDescription().getVersion();
	/**
	 * Panel text color taken from the config with & turned into §. It is set by initConfig,
	 * prefixes every panel line, and the reload command does not recompute it.
	 */
	String color;
	/**
	 * Holds each player's open panel; a key being present means the panel is open, and both
	 * repeating tasks walk this map.
	 */
	Map<Player, Hologram> Menus = new HashMap<Player, Hologram>();
	/**
	 * Vault services filled by setupChat and setupPermissions; chat is read only when
	 * GotAPermissionSystem is true.
	 */
	public static Chat chat = null;
	public static Permission perms = null;
	/**
	 * Holds the current bar per entity; a new hit deletes and replaces the previous hologram.
	 */
	Map<LivingEntity, Hologram> HealthBars = new HashMap<LivingEntity, Hologram>();
	/**
	 * Per-player values parsed from the player's file, stored as the text after the key, e.g. " 1"
	 * for the line "Level: 1".
	 */
	Map<Player, String> Level = new HashMap<Player, String>();
	Map<Player, String> XP = new HashMap<Player, String>();
	Map<Player, String> Skill1 = new HashMap<Player, String>();
	Map<Player, String> Skill2 = new HashMap<Player, String>();
	Map<Player, String> Skill3 = new HashMap<Player, String>();
	Map<Player, String> Skill4 = new HashMap<Player, String>();
	
	/**
	 * Listeners are registered and the config is written before the dependency checks. A missing
	 * HolographicDisplays or Vault therefore disables the plugin before any task is scheduled or
	 * any Vault service is looked up.
	 */
	public void onEnable()
	{
		PluginManager pm = this.getServer().getPluginManager();
		pm.registerEvents(this,this);
		
		System.out.println("[SAO]Plugin Enabled -> Version " + version);
		
		initConfig();
		
		if(!(pm.isPluginEnabled("HolographicDisplays")))
		{
			System.out.println("Holographic Displays not found - Disabling " + PLPrefix);
			pm.disablePlugin(this);
			return;
		}
		
		if(!(pm.isPluginEnabled("Vault")))
		{
			System.out.println("Vault not found - Disabling " + PLPrefix);
			pm.disablePlugin(this);
			return;
		}
		
		hologramScheduler();
		this.textScheduler();
		setupPermissions();
		setupChat();
		StartUpdater();
	}
	
	/**
	 * Deletes every hologram this plugin created, menus and health bars alike, so none stay
	 * floating after shutdown.
	 */
	public void onDisable()
	{
		System.out.println("[SAO]Plugin Disabled");
		for(Hologram holo : HolographicDisplaysAPI.getHolograms(this))
		{
			holo.delete();
		}
	}
	
	private void StartUpdater()
	{
		// The updater object is built only when AutoUpdate is true; its constructor starts the
		// check, so the instance itself is not kept.
		if(!(this.getConfig().getBoolean("AutoUpdate")))
		{
			System.out.println("Updater disabled - Check the config");
		}
		else
		{
			@SuppressWarnings("unused")
			Updater u = new Updater(this, 86161, this.getFile(), Updater.UpdateType.DEFAULT, true);
			System.out.println("[Speechbubbles]checking for updates - Current version: " + version);
		}
	}
	
	/**
	 * Registers a default for each key, copies missing ones into the file and saves it, so later
	 * getString and getInt calls find a value.
	 */
	public void initConfig()
	{
		
		this.getConfig().options().header("Coded by PluginAuthor");
		// An empty or absent Display list is filled with the nine default template lines; an
		// existing list is written back unchanged.
		ArrayList<String> Display = (ArrayList<String>) this.getConfig().getStringList("Display");
		if(Display.size() < 1)
		{
			Display.add("Name: %NAME");
			Display.add("Level: %LEVEL");
			Display.add("Xp: %XP");
			Display.add("MaxHealth: %MAXHEALTH");
			Display.add("Health: %HEALTH");
			Display.add("Food: %FOOD");
			Display.add("Potions: %POTIONS");
			Display.add("LastDamage: %LASTDAMAGE");
			Display.add("Rank: %RANK");
		}
		this.getConfig().addDefault("AutoUpdate", true);
		this.getConfig().addDefault("Header", "Sword Art Online");
		this.getConfig().addDefault("HeadlineColor", "&b");
		this.getConfig().addDefault("GotAPermissionSystem", false);
		this.getConfig().addDefault("EnableWatermark", false);
		this.getConfig().addDefault("UpdateInterval", 3);
		this.getConfig().addDefault("Distance", 3);
		this.getConfig().addDefault("ParticleEffects", true);
		this.getConfig().addDefault("RepeatParticleEffects", false);
		this.getConfig().addDefault("RepeatParticleEffectsFast", false);
		this.getConfig().addDefault("Color", "&6&l");
		this.getConfig().addDefault("EnableHealthbar", true);
		this.getConfig().addDefault("HealthbarIcon", "\u2580");
		this.getConfig().addDefault("GameMasterPrefix", "[GameMaster]");
		this.getConfig().set("Display", Display);
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
		
		// Example: the default "&6&l" becomes "§6§l", gold bold.
		color = this.getConfig().getString("Color").replaceAll("&", "§");
		
	}
	
	/**
	 * Looks up Vault's permission provider and reports whether one was found; onEnable ignores the
	 * result.
	 */
	private boolean setupPermissions()
	{
		RegisteredServiceProvider<Permission> rsp = this.getServer().getServicesManager().getRegistration(Permission.class);
		perms = rsp.getProvider();
		if(perms != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * When GotAPermissionSystem is true, fetches Vault's chat provider so textScheduler can fill
	 * %RANK from the player's prefix; otherwise chat keeps its current value. The reload command
	 * calls this again, so a changed flag takes effect there.
	 */
	private boolean setupChat()
	{
		if(this.getConfig().getBoolean("GotAPermissionSystem"))
		{
			RegisteredServiceProvider<Chat> rsp = this.getServer().getServicesManager().getRegistration(Chat.class);
			chat = rsp.getProvider();
			if(chat != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			if(chat == null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}
	
	/**
	 * Reads the player's data file line by line; if the file is missing, the stack trace is
	 * printed and an empty list is returned.
	 */
	public ArrayList<String> getFile(Player p)
	{
		String s = p.getName();
		File f = new File(getDataFolder() + File.separator + s);
		ArrayList<String> lines = new ArrayList<String>();
		Scanner scan;
		try {
			scan = new Scanner(f);
			while(scan.hasNext())
			{
				lines.add(scan.nextLine());
			}
			scan.close();
			return lines;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return lines;
	}
	
	/**
	 * Replaces the player's file with starting values, one "Key: value" line each: level 1, XP 0
	 * and skills numbered 1 to 4.
	 */
	public void createFile(Player p)
	{
		String s = p.getName();
		File f = new File(getDataFolder() + File.separator + s);
		f.delete();
		FileWriter w;
		try {
			w = new FileWriter(f);
			BufferedWriter bw = new BufferedWriter(w);
			bw.write("Level: 1");
			bw.write("\n");
			bw.write("XP: 0");
			bw.write("\n");
			bw.write("Skill1: 1");
			bw.write("\n");
			bw.write("Skill2: 2");
			bw.write("\n");
			bw.write("Skill3: 3");
			bw.write("\n");
			bw.write("Skill4: 4");
			bw.write("\n");
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the file first if needed, then stores the text after each key in the matching map.
	 * Lines are matched by a lowercase substring, so "Skill2: 2" fills only Skill2. Older entries
	 * are removed before the put, so the last matching line wins.
	 */
	public void loadFile(Player p)
	{
		String s = p.getName();
		File f = new File(getDataFolder() + File.separator + s);
		if(!(f.exists()))
		{
			createFile(p);
		}
		Scanner scan;
		try {
			scan = new Scanner(f);
			while(scan.hasNext())
			{
				String line = scan.nextLine();
				if(line.toLowerCase().contains("level"))
				{
					Level.remove(p);
					Level.put(p, line.replaceAll("Level:", ""));
				}
				if(line.toLowerCase().contains("xp"))
				{
					XP.remove(p);
					XP.put(p, line.replaceAll("XP:", ""));
				}
				if(line.toLowerCase().contains("skill1"))
				{
					Skill1.remove(p);
					Skill1.put(p, line.replaceAll("Skill1:", ""));
				}
				if(line.toLowerCase().contains("skill2"))
				{
					Skill2.remove(p);
					Skill2.put(p, line.replaceAll("Skill2:", ""));
				}
				if(line.toLowerCase().contains("skill3"))
				{
					Skill3.remove(p);
					Skill3.put(p, line.replaceAll("Skill3:", ""));
				}
				if(line.toLowerCase().contains("skill4"))
				{
					Skill4.remove(p);
					Skill4.put(p, line.replaceAll("Skill4:", ""));
				}
			}
			scan.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rewrites an existing file from the six maps, in the same order createFile uses. A player
	 * with no file gets the default file instead, so the map values are not written on that call.
	 */
	public void saveFile(Player p)
	{
		String s = p.getName();
		File f = new File(getDataFolder() + File.separator + s);
		if(f.exists())
		{
			f.delete();
			ArrayList<String> array = new ArrayList<String>();
			array.add("Level: " + Level.get(p));
			array.add("XP: " + XP.get(p));
			array.add("Skill1: " + Skill1.get(p));
			array.add("Skill2: " + Skill2.get(p));
			array.add("Skill3: " + Skill3.get(p));
			array.add("Skill4: " + Skill4.get(p));
			FileWriter w;
			try {
				w = new FileWriter(f);
				BufferedWriter bw = new BufferedWriter(w);
				for(String line : array)
				{
					bw.write(line + "\n");
				}
				bw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		{
			createFile(p);
		}
	}
	
	/**
	 * Requires the SAO.menu permission and sneaking. Opening adds a placeholder hologram that
	 * textScheduler later fills and hologramScheduler moves. Closing deletes it and removes the
	 * map entry, so both tasks stop touching it.
	 */
	public void toggleDisplay(Player p)
	{
		if(p.hasPermission("SAO.menu"))
		{
			if(p.isSneaking())
			{
				if(!(Menus.containsKey(p)))
				{
					p.sendMessage(PLPrefix + "Loading stats...");
					Hologram holo = HolographicDisplaysAPI.createHologram(this, p.getLocation(), "§bLoading...");
					Menus.put(p, holo);
					
					// Particles halfway between the player's eyes and the targeted block
					int d = this.getConfig().getInt("Distance")*2;
					// The burst is placed at the midpoint between a point near the eyes and the
					// block looked at within d blocks, raised to one block above eye level; with
					// Distance 3, d is 6.
					Location loc = p.getEyeLocation();
					loc.add(0.5, 2, 0.5);
			        Vector v = loc.toVector();
			        Vector v2 = p.getTargetBlock(null, d).getLocation().toVector();
				    v = v.getMidpoint(v2);
				    loc = v.toLocation(loc.getWorld());
				    loc.setY(p.getEyeLocation().getY()+1);
				    if(this.getConfig().getBoolean("ParticleEffects"))
				    {
				    	ParticleEffect.MOB_SPELL.display(loc, 1F, 1F, 1F, 1F, 50);
				    }
				}
				else
				{
					Hologram holo = Menus.get(p);
					Menus.remove(p);
					holo.delete();
					p.sendMessage(PLPrefix + "Stats closed");
					
					
					// When closing, the search range is Distance itself rather than doubled, so
					// with Distance 3 the block is looked for within 3 blocks.
					int d = this.getConfig().getInt("Distance");
					Location loc = p.getEyeLocation();
					loc.add(0.5, 2, 0.5);
			        Vector v = loc.toVector();
			        Vector v2 = p.getTargetBlock(null, d).getLocation().toVector();
				    v = v.getMidpoint(v2);
				    loc = v.toLocation(loc.getWorld());
				    loc.setY(p.getEyeLocation().getY()+1);
				    if(this.getConfig().getBoolean("ParticleEffects"))
					{
				    	ParticleEffect.MOB_SPELL.display(loc, 1F, 1F, 1F, 1F, 50);
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing when EnableHealthbar is false. The remaining health is the rounded current
	 * health minus this hit's damage, and one icon is appended for each whole point left.
	 */
	public void showHealthBar(Player p, final LivingEntity e,Double damage)
	{
		if(!(this.getConfig().getBoolean("EnableHealthbar")))
		{
			return;
		}
		if(HealthBars.containsKey(e))
		{
			Hologram holo = HealthBars.get(e);
			holo.delete();
			HealthBars.remove(e);
		}
		// Example: health 20.0 and damage 6.0 leave 14.0, so fourteen bold icons replace the
		// numeric text on the first loop pass.
		int healthint = (int) Math.round(e.getHealth());
		
		
		String health = "" + (healthint-damage);
		// One icon per remaining health point
		for(int i = 0; i < (healthint-damage); i++)
		{
			if(i == 0)
			{
				health = "";
			}
			health = health + "§l" + this.getConfig().getString("HealthbarIcon");
		}
		// A hit that leaves nothing shows a message with the damage instead of icons, in one of
		// five colors picked at random.
		if((healthint-damage) <= 0)
		{
			Random random = new Random();
			int number = random.nextInt(5)+1;
			String color = "";
			if(number == 1)
			{
				color = "§a";
			}
			if(number == 2)
			{
				color = "§6";
			}
			if(number == 3)
			{
				color = "§3";
			}
			if(number == 4)
			{
				color = "§4";
			}
			if(number ==5)
			{
				color = "§c";
			}
			health = color + "§lCongratulations - §c[" + damage + " damage]";
		}
		else
		{
			// The color uses health before this hit. Health of 4 or less is dark red. Otherwise it
			// is gold when health minus one is at most half the rounded max health, e.g. max 20
			// and health 11 give 10 <= 10. Anything higher is green.
			if(healthint <= 4)
			{
				health = "§4" + health;
			}
			else if(healthint-1 <= Math.round(e.getMaxHealth())/2)
			{
				health = "§6" + health;
			}
			else
			{
				health = "§a" + health;
			}
		}
		// The hologram sits 2.5 blocks above the entity, and a repeating task teleports it back to
		// that spot on each run so it follows the entity.
		final Hologram holo = HolographicDisplaysAPI.createHologram(this, e.getLocation().add(0,2.5,0), health);
		final int scheduler = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
				holo.teleport(e.getLocation().add(0,2.5,0));
			}
			
		}, 0L, 0L);
		// After 100 ticks (five seconds at the normal 20 ticks per second), the follow task is
		// cancelled and the bar deleted. The two-argument remove leaves the map alone if a newer
		// bar has already replaced this one.
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

			@Override
			public void run() {
				SAOClass.this.getServer().getScheduler().cancelTask(scheduler);
				holo.delete();
				HealthBars.remove(e, holo);
			}
			
		}, 100L);
		// The check at the top already removed any older bar, so this normally just stores the new
		// one.
		if(!(HealthBars.containsKey(e)))
		{
			HealthBars.put(e, holo);
		}
		else
		{
			Hologram hologram = HealthBars.get(e);
			hologram.delete();
			HealthBars.remove(e);
			HealthBars.put(e, holo);
		}
	}
	
	/**
	 * Starts an endless task that moves each open panel to the midpoint between the player's eye
	 * point and the block looked at within twice Distance, 1.5 blocks above eye level. This keeps
	 * the panel in front of the view while the player turns.
	 */
	public void hologramScheduler()
	{
		
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {
					
					for(Map.Entry<Player,Hologram> entry : Menus.entrySet())
					{
						Player p = entry.getKey();
						Hologram holo = entry.getValue();
						Location loc = p.getEyeLocation();
						loc.add(0.5, 0, 0.5);
				        Vector v = loc.toVector();
				        int d = SAOClass.this.getConfig().getInt("Distance")*2;
				        Vector v2 = p.getTargetBlock(null, d).getLocation().toVector();
					    v = v.getMidpoint(v2);
					    loc = v.toLocation(loc.getWorld());
					    loc.setY(p.getEyeLocation().getY()+1.5);
					    holo.teleport(loc);
					    
					    // This task runs far more often than the text task, so its particles have
					    // their own switch, RepeatParticleEffectsFast.
					    if(SAOClass.this.getConfig().getBoolean("RepeatParticleEffectsFast"))
						{
							ParticleEffect.MOB_SPELL.display(loc, 1F, 1F, 1F, 1F, 50);
						}
					}
			}
			
				
		}, 0L, 0L);
	}
	
	/**
	 * Rebuilds every open panel each UpdateInterval seconds; l*20 turns seconds into ticks, so the
	 * default 3 gives 60. Header is read once when the task is scheduled, while the headline color
	 * and the Display list are read on every run.
	 */
	public void textScheduler()
	{
		long l = this.getConfig().getLong("UpdateInterval");
		final String Header = this.getConfig().getString("Header");
		this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){

			@Override
			public void run() {
				for(Map.Entry<Player,Hologram> entry : Menus.entrySet())
				{
					Player p = entry.getKey();
					Hologram holo = entry.getValue();
					// Lines are cleared and rebuilt from scratch so that changed values or
					// template lines never pile up.
					holo.clearLines();
					
					String HeadlineColor = SAOClass.this.getConfig().getString("HeadlineColor").replaceAll("&", "§");
					
					holo.addLine("§l§e҉ §r" + HeadlineColor + "§n" + Header + " §r§l§e ҉");
					ArrayList<String> Display = (ArrayList<String>) SAOClass.this.getConfig().getStringList("Display");
					// Replaces the placeholders in each template line; %NAME gets a dark red
					// GameMasterPrefix suffix for players with SAO.gamemaster.
					for(String line : Display)
					{
						if(p.hasPermission("SAO.gamemaster"))
						{
							String s = SAOClass.this.getConfig().getString("GameMasterPrefix");
							s = "§4" + s; 
							line = line.replaceAll("%NAME", p.getName() + " " + s);
						}
						else
						{
							line = line.replaceAll("%NAME", p.getName());
						}
						line = line.replaceAll("%LEVEL", String.valueOf(p.getLevel()));
						line = line.replaceAll("%XP", String.valueOf(p.getExp()));
						line = line.replaceAll("%MAXHEALTH", String.valueOf(p.getMaxHealth()));
						// Shows raw health and half of it as hearts, e.g. 20.0 gives "20.0
						// (10.0♥)", then switches back to the panel color.
						line = line.replaceAll("%HEALTH", String.valueOf(p.getHealth())+" ("+String.valueOf(p.getHealth()/2)+"§4♥"+color+")");
						line = line.replaceAll("%FOOD", String.valueOf(p.getFoodLevel()));
						if(SAOClass.this.getConfig().getBoolean("GotAPermissionSystem"))
						{
							// This needs chat, which setupChat assigns at enable and reload when this flag is true.
							line = line.replaceAll("%RANK", chat.getPlayerPrefix(p).replaceAll("&", "§"));
						}
						else
						{
							line = line.replaceAll("%RANK", "-");
						}
						line = line.replaceAll("%POTIONS", p.getActivePotionEffects().toString());
						
						// A player never damaged has no last damage cause, so "-" is shown
						// instead.
						if( p.getLastDamageCause() != null )
						{
							line = line.replaceAll("%LASTDAMAGE", p.getLastDamageCause().getCause().toString());
						}
						else
						{
							line = line.replaceAll("%LASTDAMAGE", "-");
						}
						
						if(line != null)
						{ 
							// Every template line is prefixed with the configured panel color.
							line = color + line;
							holo.addLine(line);
						}
					}
					if(SAOClass.this.getConfig().getBoolean("EnableWatermark"))
					{
						holo.addLine(color + "");
						holo.addLine("§l§e҉" + color + "By PluginAuthor" + "§l§e҉");
					}
					
					holo.update();
					
					// The particle burst is placed the same way as when the menu opens, and it
					// fires once per text refresh only when RepeatParticleEffects is on.
					int d = SAOClass.this.getConfig().getInt("Distance")*2;
					Location loc = p.getEyeLocation();
					loc.add(0.5, 2, 0.5);
			        Vector v = loc.toVector();
			        Vector v2 = p.getTargetBlock(null, d).getLocation().toVector();
				    v = v.getMidpoint(v2);
				    loc = v.toLocation(loc.getWorld());
				    loc.setY(p.getEyeLocation().getY()+1);
				    if(SAOClass.this.getConfig().getBoolean("RepeatParticleEffects"))
					{
				    	ParticleEffect.MOB_SPELL.display(loc, 1F, 1F, 1F, 1F, 50);
					}
				}
			}
			
		}, l*20, l*20);
	}
	
	/**
	 * Handles only /SAO. No arguments prints info, and "reload" with SAO.reload rereads the config
	 * and runs setupChat again. Any other argument, or reload without the permission, returns
	 * false, so Bukkit shows the command's usage.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(cmd.getName().equalsIgnoreCase("SAO"))
		{
			if(args.length == 0)
			{
				sender.sendMessage(this.PLPrefix + "By PluginAuthor");
				sender.sendMessage(this.PLPrefix + "version " + version);
				sender.sendMessage(this.PLPrefix);
				sender.sendMessage(this.PLPrefix + "To open the SAO menu press shift and leftclick (You need the SAO.menu permission)");
				return true;
			}
			if(args.length >= 1)
			{
				String arg = args[0];
				if(arg.equalsIgnoreCase("reload") && sender.hasPermission("SAO.reload"))
				{
					this.reloadConfig();
					setupChat();
					sender.sendMessage(this.PLPrefix + "Reloaded");
					return true;
				}
				return false;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Loads the player's stats file, creating the default one first, so the maps hold values while
	 * the player is online.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		loadFile(e.getPlayer());
	}
	
	/**
	 * Only sneaking left clicks, in the air or on a block, reach toggleDisplay.
	 */
	@EventHandler
	public void onTryToOpenMenu(PlayerInteractEvent e)
	{
		if(e.getPlayer().isSneaking())
		{
			if(e.getAction().equals(Action.LEFT_CLICK_AIR) || e.getAction().equals(Action.LEFT_CLICK_BLOCK))
			{
				toggleDisplay(e.getPlayer());
				// Cancelled so the shift left-click only toggles the menu of a player who may open it.
				if(e.getPlayer().hasPermission("SAO.menu"))
				{
					e.setCancelled(true);
				}
			}
		}
	}
	
	/**
	 * Reacts only to hits dealt directly by a player. The event fires before the damage is
	 * applied, which is why showHealthBar subtracts it from the current health.
	 */
	@EventHandler
	public void onTryToOpenHealthbar(EntityDamageByEntityEvent e)
	{
		if(e.getDamager() instanceof Player && e.getEntity() instanceof LivingEntity)
		{
			Player p = (Player) e.getDamager();
			LivingEntity LE = (LivingEntity) e.getEntity();
			showHealthBar(p,LE,e.getDamage());
		}
	}
	
	
	/**
	 * Deletes an open panel so the tasks stop moving or refilling it, then drops the player's
	 * stats from every map.
	 */
	@EventHandler
	public void onLeave(PlayerQuitEvent e)
	{
		if(Menus.containsKey(e.getPlayer()))
		{
			Hologram holo = Menus.get(e.getPlayer());
			holo.delete();
			Menus.remove(e.getPlayer());
		}
		Level.remove(e.getPlayer());
		XP.remove(e.getPlayer());
		Skill1.remove(e.getPlayer());
		Skill2.remove(e.getPlayer());
		Skill3.remove(e.getPlayer());
		Skill4.remove(e.getPlayer());
	}
	
}
