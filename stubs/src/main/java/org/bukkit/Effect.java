/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: the particle effects that the plug-in plays.
 */
package org.bukkit;

public enum Effect {
	HAPPY_VILLAGER
}
