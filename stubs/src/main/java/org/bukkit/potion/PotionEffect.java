// Stand-in for the Bukkit API: an effect with its duration in ticks (the amplifier is not kept).
package org.bukkit.potion;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type; this.duration = duration;
	}

	public PotionEffectType getType() { return type; }

	public String toString() { return type + " " + duration + "t"; }
}
