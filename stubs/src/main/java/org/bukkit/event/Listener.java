/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: a class whose @EventHandler methods get events.
 */
package org.bukkit.event;

public interface Listener {
}
