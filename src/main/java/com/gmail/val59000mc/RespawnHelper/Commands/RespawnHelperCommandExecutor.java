/*
 * Routes /rh subcommands from command blocks and players to the static methods of CommandManager.
 * A command block can only run execute and reload, with no permission check. A player needs
 * rh.commands, and each subcommand checks its argument count before calling its handler. A missing
 * or unknown subcommand falls back to help.
 */
package com.gmail.val59000mc.RespawnHelper.Commands;

import com.gmail.val59000mc.RespawnHelper.RespawnHelper;

import org.bukkit.ChatColor;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RespawnHelperCommandExecutor implements CommandExecutor {


	/**
	 * @param sender command sender
	 * @param cmd the command
	 * @param label the alias used
	 * @param args the arguments
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// COMMAND_BLOCK /rh
		
		// commands for command blocks
		if(sender instanceof BlockCommandSender ){
			// Extra arguments after the name are ignored here, while player subcommands require
			// exactly two arguments.
			if(args.length>1 && args[0].equals("execute")) {
				CommandManager.executeFromCommandBlock((BlockCommandSender) sender, args[1]);
			}
			// Reload only runs when nothing follows it, and the command block gets no confirmation
			// message.
			if(args.length==1 && args[0].equals("reload")) {
				RespawnHelper.reloadAllConfig();
			}
		}

		// COMMAND PLAYER
		
		if(sender instanceof Player){

			Player player = (Player) sender;			
			// A player without rh.commands gets no reply at all; the command is silently ignored.
			if(player.hasPermission("rh.commands")){
				
				if(args.length>0){
					switch(args[0]){
					
					case "help" :
						CommandManager.help(player);
						break;
						
					case "create":
						// Only one word is accepted as the name, so a name containing spaces
						// splits into more arguments and is rejected.
						if(args.length==2) {
							CommandManager.create(player, args[1]);
						}else {
							player.sendMessage("You need to provide a name (single world) for the respawn point");
						}
						break;
						
					case "remove":
						if(args.length==2) {
							CommandManager.remove(player,args[1]);
						}else {
							player.sendMessage("You need to provide a respawn point name to remove");
						}
						break;
	
					case "move":
						if(args.length==2) {
							CommandManager.move(player,args[1]);
						}else {
							player.sendMessage("You need to provide a respawn point name to move to your position");
						}
						break;
	
					case "tp":
						if(args.length==2) {
							CommandManager.teleport(player,args[1]);
						}else {
							player.sendMessage("You need to provide a respawn point name to teleport to");
						}
						break;
					
					// Info with no name, or with more than one word, highlights the nearest
					// respawn point instead.
					case "info":
						if(args.length==2) {
							CommandManager.infoRespawnPoint(player,args[1]);
						}else {
							CommandManager.seeNearestRespawnPoint(player);
						}
						break;
					
					case "test":
						if(args.length==2) {
							CommandManager.testCommands(player,args[1]);
						}else {
							player.sendMessage("You need to provide a respawn point name to test the respawn point commands");
						}
						break;
	
					case "reload":
						RespawnHelper.reloadAllConfig();
						player.sendMessage(ChatColor.YELLOW+"RespawnHelper config reloaded");
						break;
						
					case "list":
						if(args.length==2) {
							try {
								int listRange = Integer.parseInt(args[1]);
								// A negative range goes through the same message as non-numeric
								// input. Zero is accepted and, like giving no argument, lists
								// every point in the world, while "/rh list 20" lists points
								// within 20 blocks.
								if(listRange<0) {
									throw new NumberFormatException();
								}
								CommandManager.listInWorld(player,listRange);
							} catch (NumberFormatException e) {
								player.sendMessage(ChatColor.YELLOW+"You need to provide a positive integer after "+ChatColor.WHITE+"/rh list "+ChatColor.YELLOW+" if you wish to list respawn points in a certain range around yourself.");
							}
						}else {
							CommandManager.listInWorld(player,0);
						}
						break;
						
					default:
						CommandManager.help(player);
					}	
				}else{
					CommandManager.help(player);
				}			
			}
		}
		
		// Returning true on every path stops Bukkit from showing the command's usage text, even
		// for senders that matched nothing.
		return true;
	}
	
}
