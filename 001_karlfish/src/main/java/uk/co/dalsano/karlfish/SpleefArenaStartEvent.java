/*
 * A Bukkit event that carries a SpleefArena; getPlayers reads through to that arena's player list.
 * The instance getHandlers and the static getHandlerList that Bukkit looks up both return one
 * HandlerList shared by every instance.
 */
package uk.co.dalsano.karlfish;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SpleefArenaStartEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private SpleefArena arena;
    public SpleefArenaStartEvent(SpleefArena runArena) {
    	arena = runArena;
    }
    public SpleefArena getArena() {
        return arena;
    }
    public List<Player> getPlayers() {
    	return arena.getPlayers();
    }
    public HandlerList getHandlers() {
        return handlers;
    }
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
