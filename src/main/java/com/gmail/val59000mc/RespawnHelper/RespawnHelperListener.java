/*
 * On each player respawn, waits five ticks, then finds the nearest respawn point for the "respawn"
 * check and runs its commands on that player. A failure to find a point is logged only when debug
 * is on.
 */
package com.gmail.val59000mc.RespawnHelper;

import com.gmail.val59000mc.RespawnHelper.RespawnHandler.RespawnPoint;
import com.gmail.val59000mc.RespawnHelper.RespawnHandler.RespawnPointManager;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class RespawnHelperListener implements Listener{
	
	/**
	 * A chaque respawn d'un joueur
	 * 
	 * @param event
	 */
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerRespawn(PlayerRespawnEvent event){
		Bukkit.getLogger().info("Respawn du joueur : "+event.getPlayer().getName());
		
		 /** 
		 * Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, runnable, ticks(d'attente avant execution));
		 */
		Bukkit.getScheduler().scheduleSyncDelayedTask(RespawnHelper.getPlugin(), new Runnable() {
				@Override
			 	public void run() {
					try {
						
						// Running after a delay, not inside the event handler, means the lookup
						// uses the player's position after respawning.
						RespawnPoint rp = RespawnPointManager.findNeareastRespawnPoint(event.getPlayer(),"respawn");
						RespawnPointManager.executeRespawnPointCommands(event.getPlayer(), rp);
						
					} catch (RespawnHelperException e) {
						if(RespawnPointManager.debug) Bukkit.getLogger().info("[RespawnHelper] Player="+event.getPlayer().getName()+" "+ e.getMessage());
					}
		    	}
		    }, 5L);	
	}
	
}
