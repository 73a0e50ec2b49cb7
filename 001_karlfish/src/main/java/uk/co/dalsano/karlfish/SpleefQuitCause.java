/*
 * Five quit causes for SpleefPlayerQuitEvent; only PLAYER_WIN marks a winner.
 */
package uk.co.dalsano.karlfish;

public enum SpleefQuitCause {
	ARENA_DISABLED,
	PLAYER_LEAVE,
	PLAYER_DISCONNECT,
	PLAYER_LOSE,
	PLAYER_WIN;
}
