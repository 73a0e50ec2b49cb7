// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import java.util.Collection;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * No potion or per-entity intensity, unlike Bukkit.
 */
public class PotionSplashEvent extends Cancellable {
	private final Collection<Entity> affected;

	public PotionSplashEvent(Collection<Entity> affected) { this.affected = affected; }

	public Collection<Entity> getAffectedEntities() { return affected; }
}
