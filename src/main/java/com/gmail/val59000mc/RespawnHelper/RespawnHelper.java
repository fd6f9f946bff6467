package com.gmail.val59000mc.RespawnHelper;

import com.gmail.val59000mc.RespawnHelper.Commands.RespawnHelperCommandExecutor;
import com.gmail.val59000mc.RespawnHelper.RespawnHandler.RespawnPointManager;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It keeps itself in a static field so that listeners and command handlers can
 * reach the instance through getPlugin().
 */
public class RespawnHelper extends JavaPlugin {
	
	// Variable static pour accéder à plugin getPlugin()
	private static RespawnHelper pl;
	
	/**
	 * Activation du plugin
	 */	
    public void onEnable(){
        Bukkit.getLogger().info("Plugin RespawnHelper enabled");
        
        // init Listener 
        RespawnHelperListener respawnHelperListener = new RespawnHelperListener();
        getServer().getPluginManager().registerEvents( respawnHelperListener , this);
 
        // init commande rh
        RespawnHelperCommandExecutor respawnHelperCommandExecutor = new RespawnHelperCommandExecutor();
        // getCommand returns null when "rh" is not declared in plugin.yml, so that declaration
        // must stay in step with this name.
        getCommand("rh").setExecutor(respawnHelperCommandExecutor);
        
        // static getPlugin();
        pl = this;
        
        // create directory plugins/RespawnHelper/worlds/   && reload config
        RespawnHelper.reloadAllConfig();
        
    }
    
    /**
     * @return La variable plugin de la classe RespawnHelper
     */
    public static RespawnHelper getPlugin(){
    	// This is null until onEnable has run, and reloadAllConfig depends on it having been set
    	// first.
    	return pl;
    }
   
	/**
	 * Desactivation du plugin
	 */
    public void onDisable(){
        Bukkit.getLogger().info("Plugin RespawnHelper disabled");
    }


    /**
     * Creer les dossiers config de RespawnPoint
     * et appel l'initialisation des RespawnPoints
     * de RespawnPointManager 
     */
    public static void reloadAllConfig(){

	    // création des répertoires
	    File dir = new File("plugins/RespawnHelper/worlds");
	    // The path is relative to the server's working directory, not the plugin data folder. A
	    // false result from mkdirs is ignored.
	    dir.mkdirs();
	    
        // saveDefaultConfig does not overwrite an existing config.yml, so the reload below picks
        // up edits made on disk.
        getPlugin().saveDefaultConfig(); // Copy the default config.yml
        getPlugin().reloadConfig();
	    
	    // initialise les respawn point depuis les fichiers config
	    RespawnPointManager.reloadRespawnPointsFromConfig();
    }
    
}// Fin du plugin
