/*
 * Drives the RespawnHelper plug-in end to end through the Server class. Before each test the
 * plugins folder is wiped, a server with the worlds world and world_nether loads the plug-in from
 * plugin.yml on the classpath, and the operator Steve joins at 0, 64, 0 in world. Every line the
 * server prints goes into the shared list out: chat, log, commands run, particles and sounds. Each
 * helper clears the list before acting, so an assertion sees only what that action caused, and
 * points written by hand are read only after rh reload.
 */
package com.gmail.val59000mc.RespawnHelper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.val59000mc.RespawnHelper.Commands.RespawnHelperCommandExecutor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the plug-in as the stand-in server loads it, from an empty server folder for each test.
 */
class RespawnHelperTest {

	/**
	 * Relative to the working folder, this is the data folder JavaPlugin uses, with one subfolder
	 * per world holding <point>.yml files.
	 */
	private static final String WORLDS = "plugins/RespawnHelper/worlds/";

	/**
	 * Colour codes are already stripped by Server.print. run and ticks return a copy, so later
	 * output can't change an earlier result.
	 */
	private final List<String> out = new ArrayList<>();
	private Server server;
	private Player steve;

	@BeforeEach
	void startOnEmptyFolder() throws Exception {
		if (new File("plugins").exists()) {
			// A config.yml left by an earlier test would survive, since the plug-in only copies
			// its default when none exists. Reverse order puts each path before its parent,
			// because File.delete leaves a folder that is not empty.
			try (Stream<Path> paths = Files.walk(new File("plugins").toPath())) {
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		start();
	}

	private void start() throws Exception {
		server = new Server(out::add, "world", "world_nether");
		server.load(getClass().getClassLoader());
		steve = server.join("Steve", true);
	}

	/** What follows the dispatched line itself. */
	private List<String> run(CommandSender sender, String line) {
		out.clear();
		server.dispatchCommand(sender, line);
		// dispatchCommand always prints <sender> runs /<line> first, and subList(1, …) drops that
		// echo. If the command throws, nothing is returned.
		return new ArrayList<>(out.subList(1, out.size()));
	}

	private List<String> rh(String line) {
		return run(steve, "rh " + line);
	}

	private List<String> ticks(int ticks) {
		out.clear();
		server.tick(ticks);
		return new ArrayList<>(out);
	}

	private Location at(String world, double x) {
		// y and z are fixed, so two places in one world are as far apart as their x values differ;
		// for example, at("world", 10) and a point at 15 are 5 apart.
		return new Location(server.getWorld(world), x, 64, 0);
	}

	private void moveSteve(double x) {
		steve.teleport(at("world", x));
	}

	private void writePoint(String name, double x, String... cmds) throws IOException {
		new File(WORLDS + "world").mkdirs();
		// Commands go into an unquoted YAML flow list, so none may contain a comma. The world
		// folder is always world.
		String yaml = "name: " + name + "\nx: " + x + "\ny: 64\nz: 0\ncmds: [" + String.join(", ", cmds) + "]\n";
		Files.write(new File(WORLDS + "world/" + name + ".yml").toPath(), yaml.getBytes(StandardCharsets.UTF_8));
	}

	private void setConfig(String key, String value) throws IOException {
		Path config = new File("plugins/RespawnHelper/config.yml").toPath();
		// Multiline mode makes ^ and $ match one line, so only a top-level key is rewritten. A
		// missing key leaves the file as it was.
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replaceAll("(?m)^" + key + ":.*$", key + ": " + value);
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void enableCopiesConfigOnceAndLoadsPointsOfLoadedWorlds() throws Exception {
		assertTrue(out.contains("[INFO] Plugin RespawnHelper enabled"));
		assertTrue(new File(WORLDS).isDirectory());
		setConfig("info-checking-range", "100");
		writePoint("home", 0);
		new File(WORLDS + "unloaded").mkdirs();
		out.clear();
		server.disable();
		assertEquals(Collections.singletonList("[INFO] Plugin RespawnHelper disabled"), out);

		// start builds a new server over the same folder and config.yml is not copied again, so
		// the range of 100 holds. That lets home at x 0 be found from x 90, beyond the default of
		// 20.
		start();
		moveSteve(90);
		assertEquals("[Steve] Hilighting closest respawn point", rh("info").get(0));
	}

	@Test
	void helpBareOrUnknownWordListsTheCommands() {
		List<String> help = rh("help");
		assertEquals("[Steve] --- RespawnHelper : commands ---", help.get(0));
		assertEquals(17, help.size());
		assertEquals(help, run(steve, "rh"));
		assertEquals(help, rh("unknown"));
	}

	@Test
	void createSavesThePointAtThePlayer() {
		steve.teleport(new Location(server.getWorld("world"), 12.3456, 70, -0.123));
		assertEquals(Collections.singletonList("[Steve] The respawn point home has been successfully created."), rh("create home"));

		FileConfiguration file = YamlConfiguration.loadConfiguration(new File(WORLDS + "world/home.yml"));
		assertEquals("home", file.getString("name"));
		assertEquals(12.3456, file.getDouble("x"));
		assertEquals(-0.123, file.getDouble("z"));
		assertEquals(Collections.emptyList(), file.getStringList("cmds"));
		// The file keeps full precision, but info rounds down to two decimals: 12.3456 shows as
		// 12.34 and -0.123 as -0.13, not -0.12.
		assertEquals("[Steve] home at 12.34 70.0 -0.13 in world", rh("info home").get(0));
	}

	@Test
	void createRefusesMissingOrTakenOrEscapingNames() {
		List<String> needName = Collections.singletonList("[Steve] You need to provide a name (single world) for the respawn point");
		assertEquals(needName, rh("create"));
		assertEquals(needName, rh("create two words"));

		rh("create home");
		assertEquals(Collections.singletonList("[Steve] The respawn point home already exists."), rh("create home"));
		steve.teleport(at("world_nether", 0));
		assertEquals(Collections.singletonList("[Steve] The respawn point home has been successfully created."), rh("create home"));

		assertEquals(Arrays.asList("[Steve] Couldn't create new respawn point, I/O error, see console for details",
				"[SEVERE] Invalid respawn point name: ../x"), rh("create ../x"));
		assertFalse(new File(WORLDS + "x.yml").exists());
	}

	@Test
	void removeDeletesFileAndPointOrReportsTheLookup() {
		rh("create home");
		assertEquals(Collections.singletonList("[Steve] The respawn point home has been successfully removed."), rh("remove home"));
		assertFalse(new File(WORLDS + "world/home.yml").exists());
		// The second removal finds the world but not the point. In world_nether, which has no
		// points, the message names only the world.
		assertEquals(Collections.singletonList("[Steve] There is no respawn point home in world world"), rh("remove home"));

		steve.teleport(at("world_nether", 0));
		assertEquals(Collections.singletonList("[Steve] There isn't any respawn point in world: world_nether"), rh("remove home"));
	}

	@Test
	void moveTakesPointAndFileToThePlayerKeepingCommands() throws Exception {
		writePoint("home", 0, "say hi");
		rh("reload");
		moveSteve(30);
		assertEquals(Collections.singletonList("[Steve] The respawn point home has been moved to your position."), rh("move home"));

		FileConfiguration file = YamlConfiguration.loadConfiguration(new File(WORLDS + "world/home.yml"));
		assertEquals(30, file.getDouble("x"));
		assertEquals(Collections.singletonList("say hi"), file.getStringList("cmds"));
		moveSteve(0);
		assertEquals("[Steve] home at 30.0 64.0 0.0 in world", rh("info home").get(0));
	}

	@Test
	void tpTeleportsThePlayerToThePoint() {
		rh("create home");
		moveSteve(500);
		assertEquals(Collections.singletonList("[Steve] You have been teleported to the respawn point home"), rh("tp home"));
		assertEquals(0, steve.getLocation().distance(at("world", 0)));
	}

	@Test
	void infoByNameShowsPositionWorldAndEmptyCommands() {
		rh("create home");
		assertEquals(Arrays.asList("[Steve] home at 0.0 64.0 0.0 in world", "[Steve] cmds : []"), rh("info home"));
	}

	@Test
	void infoAloneHighlightsTheNearestPointInRangeAtTenTwentyAndThirtyTicks() throws Exception {
		writePoint("far", 0);
		writePoint("near", 15);
		rh("reload");
		moveSteve(10);
		// Steve at 10 is 10 from far and 5 from near, so near is chosen.
		assertEquals(Arrays.asList("[Steve] Hilighting closest respawn point", "[Steve] near at 15.0 64.0 0.0 in world", "[Steve] cmds : []"), rh("info"));

		List<String> highlight = Arrays.asList("Steve sees HAPPY_VILLAGER at world 15.0 64.0 0.0", "Steve hears FIREWORK_LAUNCH at world 15.0 64.0 0.0");
		// Counting from the command, ticks 1 to 9 print nothing. The highlight then shows at ticks
		// 10, 20 and 30 and stops.
		assertEquals(Collections.emptyList(), ticks(9));
		assertEquals(highlight, ticks(1));
		assertEquals(highlight, ticks(10));
		assertEquals(highlight, ticks(10));
		assertEquals(Collections.emptyList(), ticks(100));

		moveSteve(-21);
		// From -21, far is 21 away and near 36, both past the range of 20, so nothing is chosen
		// and no highlight follows.
		assertEquals(Collections.singletonList("[Steve] No respawn point found in the range of 20"), rh("info"));
		assertEquals(Collections.emptyList(), ticks(30));
	}

	@Test
	void listShowsAllPointsOrThoseInRange() throws Exception {
		writePoint("a", 0);
		writePoint("b", 30);
		rh("reload");
		assertEquals("[Steve] Showing 2 respawn points :", rh("list").get(0));
		assertEquals("[Steve] Showing 2 respawn points :", rh("list 0").get(0));
		// From x 0, a is 0 away and b is 30, so a range of 10 keeps only a, while 0 counted as no
		// range.
		assertEquals(Arrays.asList("[Steve] Showing 1 respawn points :", "[Steve] a at 0.0 64.0 0.0 in world", "[Steve] -----------------------------"), rh("list 10"));

		List<String> positive = Collections.singletonList("[Steve] You need to provide a positive integer after /rh list  if you wish to list respawn points in a certain range around yourself.");
		assertEquals(positive, rh("list -1"));
		assertEquals(positive, rh("list ten"));

		steve.teleport(at("world_nether", 0));
		assertEquals(Collections.singletonList("[Steve] No respawn point found for the world world_nether"), rh("list"));
	}

	@Test
	void testShowsInfoThenRunsCommandsFromAnywhere() throws Exception {
		writePoint("home", 0, "console give %n% diamond", "say %n% here");
		rh("reload");
		moveSteve(5000);
		// Distance plays no part here, since Steve is 5000 away. A console-prefixed command runs
		// as CONSOLE with %n% replaced by the player's name, and any other runs as Steve with %n%
		// left as it is.
		assertEquals(Arrays.asList("[Steve] Testing commands", "[Steve] home at 0.0 64.0 0.0 in world", "[Steve] cmds : ",
				"[Steve]    - console give %n% diamond", "[Steve]    - say %n% here",
				"CONSOLE runs /give Steve diamond", "Steve runs /say %n% here"), rh("test home"));
	}

	@Test
	void reloadReadsHandEditsDropsDeletedFilesAndExpandsGlobalCommands() throws Exception {
		rh("create home");
		rh("create gone");
		writePoint("home", 0, "global heal", "global heal x", "global unknown");
		new File(WORLDS + "world/gone.yml").delete();
		assertEquals(Collections.singletonList("[Steve] RespawnHelper config reloaded"), rh("reload"));

		// global heal became the two console commands shown, global heal x with an extra word
		// stays as written, and global unknown is dropped.
		assertEquals(Arrays.asList("[Steve] home at 0.0 64.0 0.0 in world", "[Steve] cmds : ",
				"[Steve]    - console effect %n% instant_health 1 10", "[Steve]    - console say %n% was healed",
				"[Steve]    - global heal x"), rh("info home"));
		assertEquals(Collections.singletonList("[Steve] There is no respawn point gone in world world"), rh("info gone"));
	}

	@Test
	void commandBlockExecuteRunsOnPlayersOfTheWorldInRangeOnly() throws Exception {
		writePoint("arena", 0, "console give %n% diamond");
		rh("reload");
		moveSteve(11);
		server.join("Alex", false).teleport(at("world", 10));
		server.join("Notch", true).teleport(at("world_nether", 0));
		BlockCommandSender block = new BlockCommandSender(new Block(at("world", 300)));

		// Alex at 10 is in range and Steve at 11 is not, and Notch is in another world. The
		// block's own place at 300 plays no part.
		assertEquals(Collections.singletonList("CONSOLE runs /give Alex diamond"), run(block, "rh execute arena"));
		// An unknown point goes to the log, not to the block, whose messages would start with [@].
		assertEquals(Collections.singletonList("[INFO] There is no respawn point nope in world world"), run(block, "rh execute nope"));
	}

	@Test
	void commandBlockReloadIsSilent() throws Exception {
		BlockCommandSender block = new BlockCommandSender(new Block(at("world", 300)));
		writePoint("home", 0);
		assertEquals(Collections.emptyList(), run(block, "rh reload"));
		assertEquals("[Steve] home at 0.0 64.0 0.0 in world", rh("info home").get(0));
	}

	@Test
	void respawnRunsTheNearestPointInRangeFiveTicksLater() throws Exception {
		writePoint("spawn", 0, "console give %n% bread", "say %n% back");
		writePoint("nearer", 8, "console give %n% diamond");
		rh("reload");
		// The event fires before Steve is moved, yet the run five ticks later sees x 6. From there
		// nearer at 8 is 2 away and beats spawn at 0, 6 away.
		server.respawn(steve, at("world", 6));
		assertEquals(Collections.emptyList(), ticks(4));
		assertEquals(Collections.singletonList("CONSOLE runs /give Steve diamond"), ticks(1));

		// spawn is 11 away, past the range of 10, so nothing runs. With debug on, the miss is
		// logged.
		server.respawn(steve, at("world", -11));
		assertEquals(Collections.emptyList(), ticks(5));
		setConfig("debug", "true");
		rh("reload");
		server.respawn(steve, at("world", -11));
		assertEquals(Collections.singletonList("[INFO] [RespawnHelper] Player=Steve No respawn point found in the range of 10"), ticks(5));
	}

	@Test
	void respawnSkipsACommandThatRunsTheSamePointAgainOnThePlayer() throws Exception {
		writePoint("loop", 0, "rh test loop", "console give %n% bread");
		rh("reload");
		server.respawn(steve, at("world", 0));
		List<String> lines = ticks(5);
		// Each line appears once, so the point's commands run once in all and rh test loop does
		// not start the point over again.
		assertEquals(1, Collections.frequency(lines, "Steve runs /rh test loop"));
		assertEquals(1, Collections.frequency(lines, "CONSOLE runs /give Steve bread"));
	}

	@Test
	void aPointCommandThatThrowsLeavesLaterRunsForThePlayer() throws Exception {
		server.getPluginCommand("rh").setExecutor((sender, command, label, args) -> {
			if (args[0].equals("fail")) {
				throw new IllegalStateException("command failed");
			}
			return new RespawnHelperCommandExecutor().onCommand(sender, command, label, args);
		});
		writePoint("home", 0, "rh fail");
		rh("reload");
		assertThrows(IllegalStateException.class, () -> rh("test home"));
		// A second throw means rh fail ran again, so the first failure left nothing that makes a
		// later run for Steve skip it.
		assertThrows(IllegalStateException.class, () -> rh("test home"));
	}

	@Test
	void playersWithoutPermissionAndTheConsoleGetNoReply() {
		assertEquals(Collections.emptyList(), run(server.join("Alex", false), "rh help"));
		assertEquals(Collections.emptyList(), run(server.getConsoleSender(), "rh help"));
	}
}
