// Stand-in for the Bukkit API: the sounds the plug-ins play.
package org.bukkit;

public enum Sound { NOTE_PIANO, NOTE_BASS, WITHER_SPAWN, HURT }
