/*
 * Calls the plug-in's static helpers and two small classes directly, with no game running: time
 * strings, number and version checks, item names and lore, reflective method lookup and inventory
 * snapshots. Only the inventory test needs a server, and only to get a real player inventory.
 */
package uk.co.dalsano.karlfish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The public helpers other code calls. */
class HelpersTest {
	@TempDir
	File dir;

	@Test
	void timesParseAndFormatAsDocumented() {
		// Units add up: 1h30m is 3600 + 1800 = 5400. A bare trailing number counts as seconds, so
		// 2m5 is 120 + 5 = 125. 1w1d1h1m1S is 604800 + 86400 + 3600 + 60 + 1 = 694861, and the
		// upper-case S is accepted. Empty input gives 0, while a doubled unit, a unit with no
		// number, an unknown letter or null gives -1.
		assertEquals(5400, plugin_DolphinSpleef.stringToTime("1h30m"));
		assertEquals(125, plugin_DolphinSpleef.stringToTime("2m5"));
		assertEquals(90, plugin_DolphinSpleef.stringToTime("90"));
		assertEquals(694861, plugin_DolphinSpleef.stringToTime("1w1d1h1m1S"));
		assertEquals(0, plugin_DolphinSpleef.stringToTime(""));
		assertEquals(-1, plugin_DolphinSpleef.stringToTime("5mm"));
		assertEquals(-1, plugin_DolphinSpleef.stringToTime("m"));
		assertEquals(-1, plugin_DolphinSpleef.stringToTime("5x"));
		assertEquals(-1, plugin_DolphinSpleef.stringToTime(null));
		// Only the first unit is capitalised, and the last two are joined with &. For example,
		// 90061 is 86400 + 3600 + 60 + 1, and 172805 is two days and five seconds.
		assertEquals("1 Day, 1 hour, 1 minute & 1 second", plugin_DolphinSpleef.timeToString(90061));
		assertEquals("1 Hour, 1 minute & 1 second", plugin_DolphinSpleef.timeToString(3661));
		assertEquals("2 Days & 5 seconds", plugin_DolphinSpleef.timeToString(172805));
		assertEquals("45 Seconds", plugin_DolphinSpleef.timeToString(45));
	}

	@Test
	void numbersAndVersionsCompare() {
		assertTrue(plugin_DolphinSpleef.isInteger("-12"));
		// 3000000000 is beyond the int range, so it is not an integer; a leading + or a missing
		// leading digit is not numeric.
		assertFalse(plugin_DolphinSpleef.isInteger("3000000000"));
		assertFalse(plugin_DolphinSpleef.isInteger("1.5"));
		assertTrue(plugin_DolphinSpleef.isNumeric("-1.5"));
		assertFalse(plugin_DolphinSpleef.isNumeric("+5"));
		assertFalse(plugin_DolphinSpleef.isNumeric(".5"));
		assertTrue(Updater.isVersionBigger("4.2.12", "3.5.16"));
		assertFalse(Updater.isVersionBigger("3.5.16", "4.2.12"));
		// 1.0 is not bigger than 1.0.0, 1.0.1 beats 1.0 by its extra part, and the non-number part
		// x counts as bigger than 0.
		assertFalse(Updater.isVersionBigger("1.0", "1.0.0"));
		assertTrue(Updater.isVersionBigger("1.0.1", "1.0"));
		assertTrue(Updater.isVersionBigger("1.x", "1.0"));
	}

	@Test
	void itemsGetANameAndMoreLore() {
		ItemStack item = new ItemStack(264);
		// getItemWithName hands back the very stack it was given, and each lore call appends in
		// order.
		assertTrue(item == plugin_DolphinSpleef.getItemWithName(item, "Prize"));
		plugin_DolphinSpleef.getItemWithAddedLore(item, "first");
		plugin_DolphinSpleef.getItemWithAddedLore(item, "second");
		assertEquals("DIAMOND x1 \"Prize\" [first, second]", item.toString());
	}

	/** Overloads of one arity, as the server internals have; only a(int, Object) fits every argument below. */
	public static class Watcher {
		public String a(int index, Object value) { return index + "=" + value; }
		public String a(String index, String value) { return "text"; }
		public String a(Integer index, Integer value) { return "number"; }
	}

	@Test
	void reflectionRunsTheOverloadEveryArgumentFits() throws Exception {
		Reflection watcher = new Reflection(Watcher.class.getName());
		assertEquals("10=Bar", watcher.runMethod("a", 10, "Bar"));
		// 2.5f arrives boxed as a Float, so the lookup again lands on a(int, Object) and returns
		// 6=2.5.
		assertEquals("6=2.5", watcher.runMethod("a", 6, 2.5f));
	}

	@Test
	void inventoryStorageEquipsWhatItHolds() throws Exception {
		Server s = new Server(dir);
		s.run("join Bob", "Bob hold DIAMOND 4");
		Player bob = org.bukkit.Bukkit.getPlayerExact("Bob");
		bob.getInventory().setArmorContents(new ItemStack[] { new ItemStack(Material.IRON_BLOCK, 1), null, null, null });
		// The snapshot is taken before the inventory and armour are cleared, and equipTo must
		// bring both back.
		PlayerInventoryStorage saved = new PlayerInventoryStorage(bob.getInventory());
		bob.getInventory().clear();
		bob.getInventory().setArmorContents(null);
		saved.equipTo(bob);
		assertEquals("[DIAMOND x4]", bob.getInventory().toString());
		assertEquals("[IRON_BLOCK x1, null, null, null]", Arrays.toString(bob.getInventory().getArmorContents()));
	}
}
