/*
 * Holds one respawn point: its name, its location, the command list that gets run and the command
 * lines as they were written, and it prints a summary of these to a player. RespawnPointManager
 * fills these fields from the .yml files and reads them back when saving, searching and running
 * commands.
 */
package com.gmail.val59000mc.RespawnHelper.RespawnHandler;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class RespawnPoint {
	
	//variables
	private String name;
	private Location loc;
	/**
	 * Expanded commands that get run: any "global <key>" line has already been replaced by that
	 * key's command list.
	 */
	private List<String> commands;
	/**
	 * Command lines as written in the .yml file; these, not the expanded list, are what gets saved
	 * back.
	 */
	private List<String> rawCommands;
	
	
	///////// getters & setters functions /////////
	
	//name getter/setter
	public String getName(){
		return this.name;
	}
	public void setName(String name){
		this.name=name;
	}
	
	//loc getter/setter
	public Location getLoc(){
		return this.loc;
	}
	public void setLoc(Location loc){
		this.loc=loc;
	}
	
	//commands getter/setter
	public List<String> getCommands(){
		return this.commands;
	}
	public void setCommands(List<String> commands){
		this.commands=commands;
	}
	
	
	/////////////////////////////////////////////
	
	
	//tells some infos about this rh
	public void displayShortInfo(Player player){
		StringBuilder sb = new StringBuilder();
		
		sb.append(ChatColor.WHITE + this.getName());
		sb.append(ChatColor.YELLOW + " at");
		// Cuts each coordinate to two decimals by flooring, e.g. 12.3456 gives floor(1234.56)/100
		// = 12.34, and -1.234 gives floor(-123.4)/100 = -1.24.
		sb.append(ChatColor.WHITE + " " + (Math.floor(this.getLoc().getX()*100))/100);
		sb.append(" " + (Math.floor(this.getLoc().getY()*100))/100);
		sb.append(" " + (Math.floor(this.getLoc().getZ()*100))/100);
		sb.append(ChatColor.YELLOW + " in");
		// The location must carry a world, since its name is printed here.
		sb.append(ChatColor.WHITE + " " + this.getLoc().getWorld().getName());
		
		player.sendMessage(sb.toString());
	}
	
	
	//display the commands
	public void displayInfo(Player player){
		this.displayShortInfo(player);
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(ChatColor.UNDERLINE + "cmds : ");
		// With commands, prints the header, then one line per command; otherwise appends the
		// list's own text, which is [] for an empty ArrayList.
		if(!this.getCommands().isEmpty()){
			player.sendMessage(sb.toString());
			
			for(String cmd : this.getCommands()){
				player.sendMessage(ChatColor.WHITE + "   - " + ChatColor.GRAY + cmd);
			}
		}else{
			sb.append(ChatColor.RESET + "" + ChatColor.GRAY + this.getCommands());
			player.sendMessage(sb.toString());
		}

	}


	public List<String> getRawCommands() {
		return rawCommands;
	}


	public void setRawCommands(List<String> rawCommands) {
		this.rawCommands = rawCommands;
	}


	
	
}
