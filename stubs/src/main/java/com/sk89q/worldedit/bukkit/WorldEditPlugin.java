// Stand-in for WorldEdit: a plug-in named WorldEdit that keeps the points each player marks
// (console: NAME pos1 X Y Z, NAME pos2 X Y Z).
package com.sk89q.worldedit.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.bukkit.selections.Selection;

public class WorldEditPlugin extends JavaPlugin {
	private final Map<String, Location[]> points = new HashMap<String, Location[]>();

	public void setPoint(Player player, int index, Location point) {
		if (!points.containsKey(player.getName())) points.put(player.getName(), new Location[2]);
		points.get(player.getName())[index] = point;
	}

	/** Null until the player has marked both points. */
	public Selection getSelection(Player player) {
		Location[] p = points.get(player.getName());
		return p == null || p[0] == null || p[1] == null ? null : new Selection(p[0], p[1]);
	}
}
