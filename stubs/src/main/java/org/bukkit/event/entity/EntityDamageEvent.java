// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * No damage amount or cause, unlike Bukkit's event.
 */
public class EntityDamageEvent extends Cancellable {
	private final Entity entity;

	public EntityDamageEvent(Entity entity) { this.entity = entity; }

	public Entity getEntity() { return entity; }
}
