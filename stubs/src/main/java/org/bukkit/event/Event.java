// Stand-in for the Bukkit API: the base of every event; handlers are found by their parameter's class.
package org.bukkit.event;

public abstract class Event {
}
