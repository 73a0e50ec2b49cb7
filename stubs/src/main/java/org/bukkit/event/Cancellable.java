// Stand-in for the Bukkit API: an event whose action does not happen when a handler cancels it.
package org.bukkit.event;

public abstract class Cancellable extends Event {
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }

	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
