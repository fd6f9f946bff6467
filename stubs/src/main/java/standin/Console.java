/*
 * Stand-in for the Minecraft server's console, not the real server: started with the plug-in jar and the
 * world names, it loads and enables the plug-in as a server does, then reads lines until "stop" or the end
 * of input, and disables it. Lines: join NAME [op], goto NAME WORLD X Y Z, as NAME /COMMAND,
 * respawn NAME WORLD X Y Z, block WORLD X Y Z /COMMAND, tick N; anything else is typed at the console.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.BlockCommandSender;

public class Console {

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out::println, Arrays.copyOfRange(args, 1, args.length));
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Console.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			String[] words = line.trim().split("\\s+");
			try {
				switch (words[0]) {
				case "":
					break;
				case "join":
					server.join(words[1], words.length > 2 && words[2].equals("op"));
					break;
				case "goto":
					server.getPlayer(words[1]).teleport(location(server, words, 2));
					break;
				case "as":
					server.dispatchCommand(server.getPlayer(words[1]), line.trim().split("\\s+", 3)[2]);
					break;
				case "respawn":
					server.respawn(server.getPlayer(words[1]), location(server, words, 2));
					break;
				case "block":
					server.dispatchCommand(new BlockCommandSender(new Block(location(server, words, 1))), line.trim().split("\\s+", 6)[5]);
					break;
				case "tick":
					server.tick(Integer.parseInt(words[1]));
					break;
				default:
					server.dispatchCommand(server.getConsoleSender(), line);
				}
			} catch (RuntimeException e) {
				System.out.println("Cannot do that: " + e);
			}
		}
		server.disable();
	}

	/** The place named by WORLD X Y Z from the given word on. */
	private static Location location(Server server, String[] words, int from) {
		return new Location(server.getWorld(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]), Double.parseDouble(words[from + 3]));
	}
}
