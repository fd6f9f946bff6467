/*
 * Keeps, for each loaded world, a list of respawn points read from the .yml files under
 * plugins/RespawnHelper/worlds/<world name>, and keeps those lists in step with the files when
 * points are saved, moved or removed. reloadRespawnPointsFromConfig must run before any lookup,
 * since the map is only created there. Lookups go by world and then by exact name, and the
 * nearest-point search uses ranges read from the plugin config. Commands of a point are sent
 * either as the player or as the console, and a per-player lock stops a run for a player from
 * starting while another run for them is underway.
 */
package com.gmail.val59000mc.RespawnHelper.RespawnHandler;

import com.gmail.val59000mc.RespawnHelper.RespawnHelper;
import com.gmail.val59000mc.RespawnHelper.RespawnHelperException;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class RespawnPointManager {
	
	/**
	 * World to its points; one list per world folder whose name matches a loaded world, plus lists
	 * added on save.
	 */
	private static HashMap<World, List<RespawnPoint>> rhList;
	/**
	 * Names of players whose commands are being run right now; a command that triggers another run
	 * for the same player is ignored.
	 */
	private static List<String> lockPlayerExecute = new ArrayList<String>();
	
	//config data
	public static int infoRange=0;
	public static int respawnRange=0;
	public static boolean debug=false;
	
	
	//reloads all respawns points from .yml files
	public static void reloadRespawnPointsFromConfig(){
		//first load config variables
		RespawnPointManager.infoRange=RespawnHelper.getPlugin().getConfig().getInt("info-checking-range");
		RespawnPointManager.respawnRange=RespawnHelper.getPlugin().getConfig().getInt("respawn-checking-range");
		RespawnPointManager.debug=RespawnHelper.getPlugin().getConfig().getBoolean("debug");
		
		rhList = new HashMap<World, List<RespawnPoint>>();
		File[] dirsList = (new File("plugins/RespawnHelper/worlds")).listFiles();
		
		for(File dir : dirsList){
			World world = Bukkit.getServer().getWorld(dir.getName());
			// Plain files, and folders whose name is not a loaded world, are skipped.
			if(dir.isDirectory() && world != null){
				List<RespawnPoint> rpList = new ArrayList<RespawnPoint>();
				rhList.put(world,rpList);
					for (File file : getYmlFiles(dir)){
						FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
						RespawnPoint rp = new RespawnPoint();
						rp.setName(cfg.getString("name"));
						// The world comes from the folder, not the file; a missing coordinate key
						// reads as 0.
						rp.setLoc(new Location(world,cfg.getDouble("x"),cfg.getDouble("y"),cfg.getDouble("z")));
						List<String> rawCmds = cfg.getStringList("cmds");
						// Ensures the stored raw list is never null, so saving writes an empty
						// list rather than nothing.
						rawCmds = (rawCmds==null) ? new ArrayList<String>(): rawCmds;
						rp.setRawCommands(rawCmds);
						
						//Reformat commands
						List<String> cmds = new ArrayList<String>();
						if(rawCmds!=null){
							for(String cmd:rawCmds){
								String[] cmdSplit = cmd.split("\\s+");
								// Exactly two tokens starting with "global" pull in the config
								// list global-cmds.<key>, e.g. "global heal" with
								// global-cmds.heal: [a, b] adds a and b in its place; "global heal
								// now" has three tokens and is kept as written.
								if(cmdSplit.length==2 && cmdSplit[0].equals("global")){
									String globalKey=cmdSplit[1];
									FileConfiguration pluginCfg = RespawnHelper.getPlugin().getConfig();
									List<String> globalCommands = pluginCfg.getStringList("global-cmds."+globalKey);
									globalCommands=(globalCommands==null) ? new ArrayList<String>(): globalCommands;
									cmds.addAll(globalCommands);
								}else{
									cmds.add(cmd);
								}
							}
						}
						
						rp.setCommands(cmds);
						
						//add it to the list
						rhList.get(world).add(rp);
					}
			}	
		}
		
	}
	
	//list all the respawn points on a world
	public static List<RespawnPoint> listRespawnPoints(World world) throws RespawnHelperException{
		// Throws for a missing or empty list, so callers always get at least one point.
		List<RespawnPoint> rpList = rhList.get(world);
		if(rpList==null || rpList.isEmpty()){
			throw new RespawnHelperException(ChatColor.YELLOW + "No respawn point found for the world "+ChatColor.WHITE+world.getName());
		}
		else{
			return rpList;
		}
	}
	
	//lists all .yml files in a directory
	private static File[] getYmlFiles(final File dir){
		return dir.listFiles(new FilenameFilter(){
			@Override
			public boolean accept(final File dir, final String name){
				// Lower-cases the name first, so "Spawn.YML" also matches.
				return name.toLowerCase().endsWith(".yml");
			}
		});
	}
	
	//check if a respawnpoint exists
	public static boolean rpExists(World world,String name){
		// Names are compared case-sensitively, and the first match in list order is the one found.
		List<RespawnPoint> rpList = rhList.get(world);
		if(rpList==null){return false;}
		
		for(RespawnPoint rp : rpList){
			if(rp.getName().equals(name)){
				return true;
			}
		}
		
		return false;
	}
	
	//get a respawnpoint
	public static RespawnPoint getRespawnPoint(World world,String name) throws Exception{
		List<RespawnPoint> rpList = rhList.get(world);
		if(rpList==null){throw new Exception(ChatColor.YELLOW + "There isn't any respawn point in world: "+ ChatColor.WHITE + world.getName());}
		
		for(RespawnPoint rp : rpList){
			if(rp.getName().equals(name)){
				return rp;
			}
		}
		
		throw new Exception(ChatColor.YELLOW + "There is no respawn point " + ChatColor.WHITE + name + ChatColor.YELLOW + " in world " + ChatColor.WHITE + world.getName());
	}
	
	//create a new respawnpoint that will be returned, it won't be inserted into the list yet.
	public static RespawnPoint newRespawnPoint(Player player, String name){
		// Takes the player's current location; nothing is stored until saveRespawnPoint is called.
		RespawnPoint rp = new RespawnPoint();
		
		rp.setName(name);
		rp.setLoc(player.getLocation());
		rp.setCommands(new ArrayList<String>());
		rp.setRawCommands(new ArrayList<String>());
		
		return rp;
	}
	
	//saves the respawnpoint into a .yml file, the respawnpoint is also inserted into rhList
	public static void saveRespawnPoint(RespawnPoint rp) throws IOException{
		(new File("plugins/RespawnHelper/worlds/" + rp.getLoc().getWorld().getName())).mkdirs();
		File rpFile = getRespawnPointFile(rp);
		if(!rpFile.exists()){
			rpFile.createNewFile();
		}
		
		// Loading the existing file first keeps any other keys in it; the raw lines are saved so
		// global entries are expanded again on the next reload.
		FileConfiguration cfg = YamlConfiguration.loadConfiguration(rpFile);
		cfg.set("name", rp.getName());
		cfg.set("x", rp.getLoc().getX());
		cfg.set("y", rp.getLoc().getY());
		cfg.set("z", rp.getLoc().getZ());
		cfg.set("cmds", rp.getRawCommands());
		
		cfg.save(rpFile);
		
		// The first point saved in a world gets a fresh list.
		if(rhList.get(rp.getLoc().getWorld())==null){
			List<RespawnPoint> rpList = new ArrayList<RespawnPoint>();
			rhList.put(rp.getLoc().getWorld(),rpList);
		}
		
		rhList.get(rp.getLoc().getWorld()).add(rp);
	}
	
	
	//returns the .yml file of a respawnpoint inside its world folder
	private static File getRespawnPointFile(RespawnPoint rp) throws IOException{
		File worldDir = new File("plugins/RespawnHelper/worlds/" + rp.getLoc().getWorld().getName());
		File rpFile = new File(worldDir, rp.getName() + ".yml");
		// Resolving the path and comparing parents rejects names such as "../x" that would land
		// outside the world folder, before any file is touched.
		File parent = rpFile.getCanonicalFile().getParentFile();
		if(parent == null || !parent.equals(worldDir.getCanonicalFile())){
			throw new IOException("Invalid respawn point name: " + rp.getName());
		}
		return rpFile;
	}
	
	//removes a respawnpoint
	public static void removeRespawnPoint(RespawnPoint rp) throws IOException{
		if(rp!=null){
			File rpFile = getRespawnPointFile(rp);
			
			// The in-memory entry is removed whether or not the file delete succeeds.
			rpFile.delete();
			
			// RespawnPoint does not override equals, so this removes by identity: rp must be the
			// instance from the list.
			rhList.get(rp.getLoc().getWorld()).remove(rp);
			
		}
	}
	
	//moves a respawnpoint
	public static void moveRespawnPoint(RespawnPoint rp,Location newLoc) throws IOException{
		if(rp!=null){
			File rpFile = getRespawnPointFile(rp);
			
			// The file is found from the old location's world, and only x, y and z change in it.
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(rpFile);
			cfg.set("x", newLoc.getX());
			cfg.set("y", newLoc.getY());
			cfg.set("z", newLoc.getZ());
			
			cfg.save(rpFile);
			
			// Updated after the file write, so getRespawnPointFile above still used the old
			// location.
			rp.setLoc(newLoc);
			
		}
	}
	
	//returns the neareast respawn point from a player
	public static RespawnPoint findNeareastRespawnPoint(Player player, String type) throws RespawnHelperException{
		int range = 0;
		
		// Any other type leaves the range at 0.
		if(type.equals("info")){range=infoRange;}
		if(type.equals("respawn")){range=respawnRange;}
		
		List<RespawnPoint> rpList = RespawnPointManager.listRespawnPoints(player.getWorld());
		Location playerLoc = player.getLocation();
		
		RespawnPoint closest = null;
		// Starting value for the search; strict < keeps the first point in list order on a tie,
		// e.g. with range 10 and points at 4, 4 and 12, the first 4 wins.
		double minDistance = 50000000;
		
		for(RespawnPoint rp : rpList){
			// Every point in this list belongs to the player's world, which Location.distance
			// requires.
			double distance = rp.getLoc().distance(playerLoc);
			if(distance <= range && distance < minDistance){
				closest = rp;
				minDistance = distance;
			}
		}
		
		if(closest!=null){ return closest;}
		else{throw new RespawnHelperException(ChatColor.YELLOW + "No respawn point found in the range of "+ ChatColor.WHITE + range);}
	}
	
	
	//executes the commands of a respawnpoint, console commands get %n% replaced with the player name
	public static void executeRespawnPointCommands(Player player,RespawnPoint rp){
		// The finally block releases the lock even when a dispatched command throws.
		if(!(lockPlayerExecute.contains(player.getName()))){
			lockPlayerExecute.add(player.getName());
			try{
				for(String cmd : rp.getCommands()){
					// "console give %n% 1" is sent by the console as "give Steve 1" for player
					// Steve; other lines are sent as the player with %n% left unchanged.
					if(cmd.split("\\s+")[0].equals("console")){
						cmd=cmd.replaceFirst("console ", "");
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%n%", player.getName()));
					}else{
						Bukkit.dispatchCommand(player, cmd);
					}
				}
			}finally{
				lockPlayerExecute.remove(player.getName());
			}
		}
	}

	
}
