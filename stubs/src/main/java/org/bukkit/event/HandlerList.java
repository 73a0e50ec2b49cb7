// Stand-in for the Bukkit API: the stand-in server finds handlers by event class, so this holds nothing.
package org.bukkit.event;

public class HandlerList {
}
