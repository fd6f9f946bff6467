package com.gmail.val59000mc.RespawnHelper.Commands;

import com.gmail.val59000mc.RespawnHelper.RespawnHandler.RespawnPoint;
import com.gmail.val59000mc.RespawnHelper.RespawnHandler.RespawnPointManager;
import com.gmail.val59000mc.RespawnHelper.RespawnHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.entity.Player;

/**
 * Static handlers behind /rh. Lookup failures reach the player as the bare exception message
 * instead of being thrown on.
 */
public class CommandManager {
	/**
	 * List respawn point in the player's world. (if range=0, shows all respawn
	 * points in the world, otherwise it shows only respawn points within a
	 * certain range.).
	 *
	 * @param listRange int
	 */
	public static void listInWorld(Player player, int listRange) {
		try {
			List<RespawnPoint> rpList = RespawnPointManager.listRespawnPoints(player.getWorld());

			List<RespawnPoint> filteredRpList = new ArrayList<>();
			// A listRange of 0 means no filtering. The executor rejects negative values, so only 0
			// or a positive number arrives here.
			if(listRange>0) {
				for(RespawnPoint rp : rpList) {
					if(rp.getLoc().distance(player.getLocation())<=listRange) {
						filteredRpList.add(rp);
					}
				}
			}else {
				// The manager's list is used directly, without a copy. It is only read here.
				filteredRpList = rpList;
			}
			
			player.sendMessage(ChatColor.YELLOW+"Showing "+ChatColor.WHITE+filteredRpList.size()+ChatColor.YELLOW+ " respawn points :");
			for(RespawnPoint rp : filteredRpList) {
				rp.displayShortInfo(player);
				player.sendMessage(ChatColor.GRAY+"-----------------------------");
			}
		} catch (Exception e) {
			player.sendMessage(e.getMessage());
		}

	}

	/**
	 * Creates a new respawn point at the player's position in the player's
	 * world and saves it, unless one with that name already exists.
	 * 
	 * @param player name
	 */
	public static void create(Player player, String rpName) {
		
		// Names are unique per world, so the same name may exist in another world.
		if(RespawnPointManager.rpExists(player.getWorld(), rpName)){
			player.sendMessage(ChatColor.YELLOW + "The respawn point " + ChatColor.WHITE + rpName + ChatColor.YELLOW + " already exists.");
			return;
		}
		
		RespawnPoint rp = RespawnPointManager.newRespawnPoint(player,rpName);
		try {
			RespawnPointManager.saveRespawnPoint(rp);
			player.sendMessage(ChatColor.YELLOW+"The respawn point "+ChatColor.WHITE+rpName+ChatColor.YELLOW+" has been successfully created.");
		} catch (IOException e) {
			player.sendMessage(ChatColor.RED+"Couldn't create new respawn point, I/O error, see console for details");
			Bukkit.getLogger().severe(e.getMessage());
		}
	}

	/**
	 * Remove an existing respawn point
	 * 
	 * @param player name
	 */
	public static void remove(Player player, String rpName)  {
		
		// Starts as null because it is assigned inside the try. The catch returns, so the code
		// below only runs after a successful lookup.
		RespawnPoint rp = null;
		try {
			rp = RespawnPointManager.getRespawnPoint(player.getWorld(), rpName);
		} catch (Exception e) {
			player.sendMessage(e.getMessage());
			return;
		}
		
		try {
			RespawnPointManager.removeRespawnPoint(rp);
			player.sendMessage(ChatColor.YELLOW + "The respawn point " + ChatColor.WHITE + rpName + ChatColor.YELLOW
					+ " has been successfully removed.");
		} catch (IOException e) {
			player.sendMessage(ChatColor.RED + "Couldn't remove respawn point, I/O error, see console for details");
			Bukkit.getLogger().severe(e.getMessage());
		}
	} 

	/**
	 * Move an existing respawn point to the player current location
	 * 
	 * @param player name
	 */
	public static void move(Player player,String rpName) {
		
		RespawnPoint rp = null;
		try {
			rp = RespawnPointManager.getRespawnPoint(player.getWorld(), rpName);
		} catch (Exception e) {
			player.sendMessage(e.getMessage());
			return;
		}
		
		try {
			RespawnPointManager.moveRespawnPoint(rp, player.getLocation());
			player.sendMessage(ChatColor.YELLOW + "The respawn point " + ChatColor.WHITE + rpName + ChatColor.YELLOW
					+ " has been moved to your position.");
		} catch (IOException e) {
			player.sendMessage(ChatColor.RED + "Couldn't move respawn point, I/O error, see console for details");
			Bukkit.getLogger().severe(e.getMessage());
		}

	}

	/**
	 * Teleports the player to the given Respawn point (location) in the current
	 * player's world
	 * 
	 * @param player name
	 */
	public static void teleport(Player player, String rpName) {
		
		RespawnPoint rp = null;
		try {
			rp = RespawnPointManager.getRespawnPoint(player.getWorld(), rpName);
		} catch (Exception e) {
			player.sendMessage(e.getMessage());
			return;
		}
		
		player.teleport(rp.getLoc());
		player.sendMessage(ChatColor.YELLOW+"You have been teleported to the respawn point "+ChatColor.WHITE+rpName);
	}

	/**
	 * Test commands of the a respawn point
	 * 
	 * @param player name
	 */
	public static void testCommands(Player player, String rpName) {
		
		RespawnPoint rp = null;
		try {
			rp = RespawnPointManager.getRespawnPoint(player.getWorld(), rpName);
		} catch (Exception e) {
			player.sendMessage(e.getMessage());
			return;
		}
		
		player.sendMessage(ChatColor.YELLOW+"Testing commands");
		
		rp.displayInfo(player);
		
		// Unlike executeFromCommandBlock, this ignores distance, so it can be run from anywhere in
		// the world.
		RespawnPointManager.executeRespawnPointCommands(player,rp);
	}

	/**
	 * Executes the respawn point's commands on every player of its world
	 * standing within the respawn range of it.
	 * 
	 * @param cmdBlock rpName
	 */
	public static void executeFromCommandBlock(BlockCommandSender cmdBlock, String rpName) {
		RespawnPoint rp = null;
		try {
			// A command block has no chat, so lookup errors go to the server log.
			rp = RespawnPointManager.getRespawnPoint(cmdBlock.getBlock().getWorld(), rpName);
		} catch (Exception e) {
			Bukkit.getLogger().info(e.getMessage());
			return;
		}
		
		Location rpLoc = rp.getLoc();
		List<Player> playersInWorld = rpLoc.getWorld().getPlayers();
		
		// Players farther than respawnRange from the point are skipped. Only players in the
		// point's own world are checked, so distance never compares two worlds.
		int range = RespawnPointManager.respawnRange;

		for(Player p : playersInWorld) {
			if(p.getLocation().distance(rpLoc)<=range) {
				RespawnPointManager.executeRespawnPointCommands(p,rp);
			}
		}

	}

	/**
	 * For the player's world find the closest respawn point according to the
	 * player's location in the world. Use the displayInfo() method of the
	 * RespawnPoint class to display info about the found respawn point.
	 * 
	 * // HILIGHT
	 * 
	 * @param player name
	 */
	public static void seeNearestRespawnPoint(Player player) {
		
		try {
			
			// If no point is found this throws, and the catch at the end sends the message to the
			// player. In that case no effect is scheduled.
			RespawnPoint rp = RespawnPointManager.findNeareastRespawnPoint(player,"info");		
			// Kept in a local so the anonymous Runnable below can capture it.
			Location rpLoc = rp.getLoc();
								
			Bukkit.getScheduler().scheduleSyncDelayedTask(RespawnHelper.getPlugin(), new Runnable() {
				
					// The Runnable keeps its own counter and reschedules itself every 10 ticks. It
					// fires at 10, 20 and 30 ticks, three effects in all, then stops.
					int count = 0;
					@Override
				 	public void run() {
						try {
							
							// A failing effect is only logged. The count still advances, so the
							// loop ends after three runs either way.
							player.spigot().playEffect(rpLoc, Effect.HAPPY_VILLAGER, 0, 0, 0.3f, 0.3f, 0.3f, 1, 10, 30);
							player.playSound(rpLoc, Sound.FIREWORK_LAUNCH, 0.5f, 2);
							
						} catch (Exception e) {
							Bukkit.getLogger().severe(e.getMessage());
						}
						count++;
						if(count<3) {
							Bukkit.getScheduler().scheduleSyncDelayedTask(RespawnHelper.getPlugin(), this, 10L);
						}
			    	}
			    }, 10L);
			
			// These messages are sent right away, before the first effect appears 10 ticks later.
			player.sendMessage(ChatColor.YELLOW+"Hilighting closest respawn point");
			rp.displayInfo(player);
			
		} catch (Exception e) {
			player.sendMessage(e.getMessage());
		}
		
	}

	/**
	 * Shows a respawn point's info.
	 * 
	 * @param player name
	 */
	public static void infoRespawnPoint(Player player,String rpName) {
		
		RespawnPoint rp = null;
		try {
			rp = RespawnPointManager.getRespawnPoint(player.getWorld(), rpName);
			rp.displayInfo(player);
		} catch (Exception e) {
			player.sendMessage(e.getMessage());
		}
	}

	/**
	 * Display list of all RespawnHelper's commands
	 * 
	 * @param player
	 */
	public static void help(Player player) {
		player.sendMessage(ChatColor.GREEN+"--- RespawnHelper : commands ---");
		player.sendMessage("");
		player.sendMessage(ChatColor.GRAY+"# From a player #");
		player.sendMessage(ChatColor.YELLOW+"/rh list [range] "+ChatColor.WHITE+" - List respawn points in your world.");
		player.sendMessage(ChatColor.YELLOW+"/rh create <name> "+ChatColor.WHITE+" - Create a new respawn point at your position with an empty commands list.");
		player.sendMessage(ChatColor.YELLOW+"/rh remove <name> "+ChatColor.WHITE+" - Remove an existing respawn point.");
		player.sendMessage(ChatColor.YELLOW+"/rh move <name> "+ChatColor.WHITE+" - Move an existing respawn point to your position, keeping its registered commands.");
		player.sendMessage(ChatColor.YELLOW+"/rh tp <name> "+ChatColor.WHITE+" - Teleports to the given respawn point.");
		player.sendMessage(ChatColor.YELLOW+"/rh test <name> "+ChatColor.WHITE+" - Executes a respawn point's commands on yourself for testing purpose. It can be done from anywhere in the world.");
		player.sendMessage(ChatColor.YELLOW+"/rh info [name]"+ChatColor.WHITE+" - Displays info on a respawn point, also highlights the closest respawn point with particle/sound within the info-checking-range (see config.yml).");
		player.sendMessage(ChatColor.YELLOW+"/rh reload "+ChatColor.WHITE+" - Reload the respawn points in memory from the config files.");
		player.sendMessage(ChatColor.YELLOW+"/rh help "+ChatColor.WHITE+" - Display this list of commands.");
		player.sendMessage("");
		player.sendMessage(ChatColor.GRAY+"# From a command block #");
		player.sendMessage(ChatColor.YELLOW+"/rh reload "+ChatColor.WHITE+" - Reload the respawn points in memory from the config files.");
		player.sendMessage(ChatColor.YELLOW+"/rh execute <name> "+ChatColor.WHITE+" - Execute a respawn point's commands on the players within the respawn-checking-range of the respawn point. The command block can be anywhere in the same world.");
		player.sendMessage(ChatColor.GREEN+"--------------------------------");
	}

}
