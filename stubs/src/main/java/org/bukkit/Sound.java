/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: the sounds that the plug-in plays.
 */
package org.bukkit;

public enum Sound {
	FIREWORK_LAUNCH
}
