/*
 * Runs the plugin through whole scenarios and checks what it prints, the holograms the server
 * lists, and the config and stats files under plugins/SAO. Each test calls start first, which
 * writes config.yml before the plugin loads, so the plugin reads that text on enable. Later steps
 * go through run as console lines. Everything printed goes to System.out, which start redirects
 * into one buffer, and run empties that buffer first. Holograms are listed only for this server's
 * plugins, so those left by a plugin from an earlier test never show.
 */
package me.kitt3120.swordartmenu;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads the built plugin into the stand-in server, in a new server folder each test, and types console lines.
class SAOClassTest {
	/**
	 * JUnit gives every test a new empty directory, so no config or stats file carries over
	 * between tests.
	 */
	@TempDir
	Path dir;
	/**
	 * Kept so restore can put the real standard output back after start redirects it.
	 */
	final PrintStream stdout = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	SAOClass plugin;

	String start(String config, String... carried) throws IOException {
		Files.createDirectories(dir.resolve("plugins/SAO"));
		Files.writeString(dir.resolve("plugins/SAO/config.yml"), config);
		// UTF-8, so the § and ♥ characters come back from the buffer unchanged for exact
		// comparison.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// Passing any carried names replaces the default pair, so start(config, "Vault") runs
		// without HolographicDisplays.
		server = new Server(dir.toFile(), carried.length > 0 ? carried : new String[] {"HolographicDisplays", "Vault"});
		plugin = (SAOClass) server.load(new File("target/classes"));
		return out.toString(StandardCharsets.UTF_8);
	}

	String run(String... lines) {
		// Cleared first, so the result holds only these lines' output and not start's or an
		// earlier run's.
		out.reset();
		for (String line : lines) {
			server.console(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	String file(String name) throws IOException {
		return Files.readString(dir.resolve("plugins/SAO/" + name));
	}

	/**
	 * Runs after every test, passing or failing, so later tests and JUnit's report print to the
	 * console again.
	 */
	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	@Test
	void enableWritesConfigAndChecksForUpdates() throws IOException {
		assertTrue(start("").contains("update check for project 86161 (version 1.0) was not made"));
		String config = file("config.yml");
		assertTrue(config.startsWith("# Coded by PluginAuthor\n"));
		assertTrue(config.contains("UpdateInterval: 3\nDistance: 3\n"));
		assertTrue(config.contains("Display:\n- 'Name: %NAME'\n- 'Level: %LEVEL'\n"));
		assertTrue(config.endsWith("- 'Rank: %RANK'\n"));
	}

	@Test
	void enableKeepsEditedDisplayAndAutoUpdateOff() throws IOException {
		// 'Hi %NAME' has no colon followed by a space, so YAML needs no quotes and the saved file
		// writes it bare; the edited list is kept and not reset to the defaults.
		assertTrue(start("AutoUpdate: false\nDisplay:\n- 'Hi %NAME'\n").contains("Updater disabled"));
		assertTrue(file("config.yml").endsWith("Display:\n- Hi %NAME\n"));
	}

	@Test
	void missingDependencyDisablesThePlugin() throws IOException {
		// With only Vault carried, enable stops at the HolographicDisplays check and disables the
		// plugin, so /sao finds no enabled owner and prints unknown command.
		assertTrue(start("", "Vault").contains("Holographic Displays not found - Disabling"));
		assertFalse(plugin.isEnabled());
		assertEquals("unknown command\n", run("/sao"));
		assertTrue(start("", "HolographicDisplays").contains("Vault not found - Disabling"));
		assertFalse(plugin.isEnabled());
	}

	@Test
	void disableDeletesEveryHologram() throws IOException {
		start("");
		run("join Steve SAO.menu", "sneak Steve", "click Steve", "spawn Zed 20", "hit Steve Zed 6");
		assertTrue(run("stop").contains("[SAO]Plugin Disabled"));
		assertEquals("", run("holograms"));
	}

	@Test
	void saoShowsInfoWithVersion() throws IOException {
		start("");
		String info = run("/sao");
		assertEquals(4, info.lines().count());
		assertTrue(info.contains("[console] §b[§6SAO§b]§bversion 1.0\n"));
	}

	@Test
	void reloadRereadsConfig() throws IOException {
		start("");
		Files.writeString(dir.resolve("plugins/SAO/config.yml"), file("config.yml").replace("'Name: %NAME'", "Hi %NAME")
				.replace("GotAPermissionSystem: false", "GotAPermissionSystem: true"));
		// Upper case works because command names match ignoring case.
		assertEquals("[console] §b[§6SAO§b]§bReloaded\n", run("/SAO reload"));
		String menu = run("join Steve SAO.menu", "sneak Steve", "click Steve", "prefix Steve Mod", "tick 60", "holograms");
		assertTrue(menu.contains("| §6§lHi Steve | §6§lLevel: 0 |"));
		assertTrue(menu.endsWith("| §6§lRank: Mod\n"));
	}

	@Test
	void reloadWithoutPermissionOrUnknownArgumentShowsUsage() throws IOException {
		start("");
		assertEquals("[Alex] /sao [reload]\n", run("join Alex", "as Alex /sao reload"));
		assertEquals("[console] /sao [reload]\n", run("/sao update"));
	}

	@Test
	void joinCreatesOrLoadsStatsFile() throws IOException {
		start("");
		run("join Steve");
		assertEquals("Level: 1\nXP: 0\nSkill1: 1\nSkill2: 2\nSkill3: 3\nSkill4: 4\n", file("Steve"));
		// On the next join only Level and XP are read back; the Level map keeps the text after the
		// colon, leading space included, hence " 7".
		Files.writeString(dir.resolve("plugins/SAO/Steve"), "Level: 7\nXP: 0\n");
		run("quit Steve", "join Steve");
		assertTrue(plugin.Level.containsValue(" 7"));
	}

	@Test
	void sneakLeftClickTogglesMenu() throws IOException {
		start("");
		assertEquals("[Steve] §b[§6SAO§b]§bLoading stats...\nparticles MOB_SPELL x50 at 3.25, 66.62, 0.25\nclick cancelled\n"
				+ "hologram at 0.00, 64.00, 0.00: §bLoading...\n", run("join Steve SAO.menu", "sneak Steve", "click Steve", "holograms"));
		assertEquals("[Steve] §b[§6SAO§b]§bStats closed\nparticles MOB_SPELL x50 at 1.75, 66.62, 0.25\nclick cancelled\n",
				run("click Steve LEFT_CLICK_BLOCK", "holograms"));
	}

	@Test
	void menuStaysClosedWithoutSneakLeftClickOrPermission() throws IOException {
		start("");
		assertEquals("", run("join Steve SAO.menu", "click Steve", "sneak Steve", "click Steve RIGHT_CLICK_AIR",
				"join Alex", "sneak Alex", "click Alex", "holograms"));
	}

	@Test
	void menuFollowsThePlayer() throws IOException {
		start("");
		run("join Steve SAO.menu", "sneak Steve", "click Steve");
		// A teleport 10 blocks along X moves the menu from 3.25 to 13.25 on the next tick.
		assertEquals("hologram at 3.25, 67.12, 0.25: §bLoading...\n", run("tick 1", "holograms"));
		assertEquals("hologram at 13.25, 67.12, 0.25: §bLoading...\n", run("tp Steve 10 64 0", "tick 1", "holograms"));
	}

	@Test
	void menuShowsStats() throws IOException {
		start("");
		run("join Steve SAO.menu", "join Alex", "sneak Steve", "click Steve", "hit Alex Steve 4");
		// Alex's 4 damage leaves Steve 16.0 health, shown as 8.0 hearts. Rank is "-" because
		// GotAPermissionSystem is off by default.
		assertEquals("hologram at 3.25, 67.12, 0.25: §l§e҉ §r§b§nSword Art Online §r§l§e ҉ | §6§lName: Steve"
				+ " | §6§lLevel: 0 | §6§lXp: 0.0 | §6§lMaxHealth: 20.0 | §6§lHealth: 16.0 (8.0§4♥§6§l) | §6§lFood: 20"
				+ " | §6§lPotions: [] | §6§lLastDamage: ENTITY_ATTACK | §6§lRank: -\n", run("tick 100", "holograms"));
	}

	@Test
	void menuShowsGameMasterRankAndWatermark() throws IOException {
		start("GotAPermissionSystem: true\nEnableWatermark: true\n");
		String menu = run("join Steve SAO.menu,SAO.gamemaster", "prefix Steve &c[Admin]", "sneak Steve", "click Steve",
				"tick 60", "holograms");
		assertTrue(menu.contains("| §6§lName: Steve §4[GameMaster] |"));
		assertTrue(menu.contains("| §6§lRank: §c[Admin] | §6§l | §l§e҉§6§lBy PluginAuthor§l§e҉\n"));
	}

	@Test
	void hitShowsHealthBarThatFollowsAndGoes() throws IOException {
		start("");
		run("join Steve", "spawn Zed 20", "hit Steve Zed 2");
		// Zed spawned at 2, 64, 0 with 20 health; the bar floats 2.5 above it with one segment per
		// point left: 20 - 2 - 6 = 12.
		assertEquals("hologram at 2.00, 66.50, 0.00: §a" + "§l▀".repeat(12) + "\n", run("hit Steve Zed 6", "holograms"));
		// The bar follows Zed and survives 99 ticks; the 100th removes it.
		assertEquals("hologram at 5.00, 66.50, 0.00: §a" + "§l▀".repeat(12) + "\n", run("tp Zed 5 64 0", "tick 99", "holograms"));
		assertEquals("", run("tick 1", "holograms"));
	}

	@Test
	void healthBarColourFollowsHealthBeforeTheHit() throws IOException {
		start("");
		run("join Steve", "spawn Zed 20", "hit Steve Zed 8");
		// Colour comes from health before the hit, length from health after it: 12 before is
		// green, 11 and 5 are gold, 4 is red.
		assertTrue(run("hit Steve Zed 1", "holograms").endsWith(": §a" + "§l▀".repeat(11) + "\n"));
		assertTrue(run("hit Steve Zed 6", "holograms").endsWith(": §6" + "§l▀".repeat(5) + "\n"));
		assertTrue(run("hit Steve Zed 1", "holograms").endsWith(": §6" + "§l▀".repeat(4) + "\n"));
		assertTrue(run("hit Steve Zed 1", "holograms").endsWith(": §4" + "§l▀".repeat(3) + "\n"));
		assertTrue(run("hit Steve Zed 3", "holograms").endsWith("§lCongratulations - §c[3.0 damage]\n"));
	}

	@Test
	void healthBarOff() throws IOException {
		start("EnableHealthbar: false\n");
		assertEquals("", run("join Steve", "spawn Zed 20", "hit Steve Zed 6", "holograms"));
	}

	@Test
	void quitDeletesOpenMenu() throws IOException {
		start("");
		run("join Steve SAO.menu", "sneak Steve", "click Steve");
		assertEquals("", run("quit Steve", "holograms"));
	}

	@Test
	void statsCallsReadAndWriteThePlayersFile() throws IOException {
		start("");
		Player bob = new Player("Bob", null, Set.of());
		plugin.saveFile(bob);
		plugin.loadFile(bob);
		// Values keep their leading space, so " 9" is saved as "XP:  9" with two spaces.
		plugin.XP.put(bob, " 9");
		plugin.saveFile(bob);
		assertEquals(List.of("Level:  1", "XP:  9", "Skill1:  1", "Skill2:  2", "Skill3:  3", "Skill4:  4"), plugin.getFile(bob));
		plugin.createFile(bob);
		assertEquals("XP: 0", plugin.getFile(bob).get(1));
	}
}
