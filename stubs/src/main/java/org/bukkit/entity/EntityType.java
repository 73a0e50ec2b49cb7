// Stand-in for the Bukkit API: the mob the boss bar spawns, with its 1.7 type id.
package org.bukkit.entity;

public enum EntityType {
	ENDER_DRAGON(63);

	private final short typeId;

	EntityType(int typeId) { this.typeId = (short) typeId; }

	public short getTypeId() { return typeId; }
}
