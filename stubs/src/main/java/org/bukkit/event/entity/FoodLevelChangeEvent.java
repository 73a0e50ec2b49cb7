// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;

/**
 * No new food level to read or set, unlike Bukkit.
 */
public class FoodLevelChangeEvent extends Cancellable {
	private final HumanEntity entity;

	public FoodLevelChangeEvent(HumanEntity entity) { this.entity = entity; }

	public HumanEntity getEntity() { return entity; }
}
