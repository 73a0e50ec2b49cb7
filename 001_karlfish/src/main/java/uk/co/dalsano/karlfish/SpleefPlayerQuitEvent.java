/*
 * A Bukkit event carrying the arena, the player and the quit cause, all fixed at construction,
 * plus a winner flag taken from the cause.
 */
package uk.co.dalsano.karlfish;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SpleefPlayerQuitEvent extends Event {
	
    /**
     * One HandlerList is shared by every instance and returned both by getHandlers and by the
     * static getHandlerList that Bukkit looks up.
     */
    private static final HandlerList handlers = new HandlerList();
    
    private SpleefArena arena;
    private Player player;
    private SpleefQuitCause cause;
    private boolean winner;
    
    public SpleefPlayerQuitEvent(SpleefArena quitArena, Player quitPlayer, SpleefQuitCause quitCause) {
    	arena = quitArena;
		player = quitPlayer;
		// Only PLAYER_WIN sets winner to true; for example, PLAYER_LOSE or PLAYER_DISCONNECT give
		// false.
		winner = quitCause == SpleefQuitCause.PLAYER_WIN;
		cause = quitCause;
    }
    
    public SpleefArena getArena() { return arena; }
    public Player getPlayer() { return player; }
    public SpleefQuitCause getCause() { return cause; }
    public boolean isWinner() { return winner; }
    public HandlerList getHandlers() {
        return handlers;
    }
    public static HandlerList getHandlerList() {
        return handlers;
    }
    
}
