// Stand-in for the Bukkit API: materials with their 1.7 type ids; ids below 256 are blocks.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), BEDROCK(7), SAND(12), GRAVEL(13), GLASS(20),
	WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42), TNT(46), OBSIDIAN(49), DIAMOND_BLOCK(57), SIGN_POST(63),
	WALL_SIGN(68), ICE(79), SNOW_BLOCK(80), CLAY(82), NETHERRACK(87), GLOWSTONE(89), EMERALD_BLOCK(133),
	IRON_SPADE(256), DIAMOND(264), GOLD_INGOT(266), DIAMOND_SPADE(277), STICK(280), FEATHER(288), SIGN(323),
	SNOW_BALL(332), BONE(352), BLAZE_ROD(369), POTION(373), EMERALD(388), NETHER_STAR(399);

	private final int id;

	Material(int id) { this.id = id; }

	public int getId() { return id; }

	public boolean isBlock() { return id < 256; }

	/**
	 * Only the listed ids are found; other ids that Bukkit knows give null here.
	 */
	public static Material getMaterial(int id) {
		for (Material m : values()) if (m.id == id) return m;
		return null;
	}

	public static Material getMaterial(String name) {
		for (Material m : values()) if (m.name().equals(name)) return m;
		return null;
	}
}
