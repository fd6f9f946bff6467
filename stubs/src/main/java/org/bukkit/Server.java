/*
 * Stand-in for the Minecraft server behind the Bukkit/Spigot 1.8 API, not the real server: it holds the
 * worlds and players, loads a plug-in from its plugin.yml, dispatches commands, runs the scheduler tick by
 * tick and hands each line that a person would see (messages, effects, sounds, commands, the log) to one sink.
 */
package org.bukkit;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Consumer<String> out;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Logger logger = Logger.getAnonymousLogger();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			print("[CONSOLE] " + message);
		}
	};
	private JavaPlugin plugin;

	/** A server whose first world is where players join; it becomes the one that Bukkit answers for. */
	public Server(Consumer<String> out, String... worldNames) {
		this.out = out;
		for (String name : worldNames) {
			worlds.put(name, new World(name));
		}
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	/** Hands a line to the sink without its colour codes. */
	public void print(String line) {
		out.accept(line.replaceAll("\u00a7.", ""));
	}

	/** Reads plugin.yml through the loader, declares its commands, creates the main class and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Object declared = description.get("commands");
		if (declared instanceof Map) {
			for (Object name : ((Map<Object, Object>) declared).keySet()) {
				commands.put(name.toString(), new Command());
			}
		}
		plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
		plugin.init(this, description.get("name").toString());
		plugin.onEnable();
		return plugin;
	}

	public void disable() {
		plugin.onDisable();
	}

	public Player join(String name, boolean op) {
		Player player = new Player(name, op, new Location(worlds.values().iterator().next(), 0, 64, 0));
		players.put(name, player);
		return player;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** The respawn event first, then the player stands at the new place. */
	public void respawn(Player player, Location location) {
		pluginManager.callEvent(new PlayerRespawnEvent(player));
		player.teleport(location);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	/** Prints the line with its sender, then hands a declared command to its executor. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String line = commandLine.trim().replaceFirst("^/", "");
		print(sender.getName() + " runs /" + line);
		String[] words = line.split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Logger getLogger() {
		return logger;
	}
}
