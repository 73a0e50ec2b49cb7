// Stand-in for the Bukkit API: the effects the plug-ins play.
package org.bukkit;

public enum Effect { STEP_SOUND, ENDER_SIGNAL }
