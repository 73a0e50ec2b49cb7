/*
 * Holds an arena's ID, enabled flag and player list, set by the constructor and read through final
 * getters.
 */
package uk.co.dalsano.karlfish;

import java.util.List;

import org.bukkit.entity.Player;

public class SpleefArena {
	
	private int arenaID;
	private boolean enabled;
	
	private List<Player> players;
	private boolean ingame;
	
	/**
	 * The boxed arguments are unboxed, so a null ID or flag throws NullPointerException. The list
	 * reference is stored as passed in.
	 */
	public SpleefArena(Integer apiArenaID, Boolean apiEnabled, List<Player> apiPlayers) {
		this.arenaID = apiArenaID;
		this.enabled = apiEnabled;
		this.players = apiPlayers;
	}
	
	public final int getID() { return arenaID; }
	public final List<Player> getPlayers() { return players; }
	public final boolean isEnabled() { return enabled; }
	
}
