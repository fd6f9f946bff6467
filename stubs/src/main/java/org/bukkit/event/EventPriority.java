/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: handlers are called from LOWEST to MONITOR.
 */
package org.bukkit.event;

public enum EventPriority {
	LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
