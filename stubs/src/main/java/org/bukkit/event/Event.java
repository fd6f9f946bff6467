/*
 * Stand-in for the Minecraft server's Bukkit/Spigot 1.8 API: something that happens on the server.
 */
package org.bukkit.event;

public abstract class Event {
}
