// Stand-in for a Minecraft server: loads plug-in jars through their plugin.yml, keeps worlds and
// players in memory and is driven by console lines (see README.md). It prints what players are
// sent as "[NAME] text", broadcasts as "[broadcast] text", console messages as "[console] text",
// and all else it has to tell as "* ...".
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.Vault;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;

public class StandInServer {
	private final File root;
	private final PrintStream out;
	public final Map<String, Player> players = Collections.synchronizedMap(new LinkedHashMap<String, Player>());
	public final Map<String, World> worlds = new HashMap<String, World>();
	/** Permission defaults from the loaded plugin.yml files. */
	public final Map<String, String> permissionDefaults = new HashMap<String, String>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	/** The last plug-in jar's loader: each jar sees the classes of the jars loaded before it. */
	private ClassLoader pluginClasses = StandInServer.class.getClassLoader();
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { print("[console] " + ChatColor.stripColor(message)); }

		public boolean isOp() { return true; }
	};

	/** Plug-in data folders go under root/plugins; there is a world named "world" from the start. */
	public StandInServer(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		worlds.put("world", new World("world"));
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public ServicesManager getServicesManager() { return servicesManager; }

	public synchronized void print(String line) { out.println(line); }

	public void error(String what, Throwable e) {
		print("! " + what + ": " + e);
		e.printStackTrace();
	}

	/** Loads "WorldEdit", "Vault", or a plug-in jar (or classes folder) through its plugin.yml. */
	public JavaPlugin load(String name) throws Exception {
		JavaPlugin plugin;
		PluginDescriptionFile description;
		URLClassLoader loader = null;
		if (name.equals("WorldEdit") || name.equals("Vault")) {
			plugin = name.equals("Vault") ? new Vault() : new WorldEditPlugin();
			description = new PluginDescriptionFile(name, "stand-in", plugin.getClass().getName());
		} else {
			// Jars load in the order given, and each sees only the classes of jars given before
			// it; Bukkit orders loading by depend and softdepend and lets a plug-in reach the
			// classes of any loaded plug-in.
			loader = new URLClassLoader(new URL[] { new File(name).toURI().toURL() }, pluginClasses);
			pluginClasses = loader;
			description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
			plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
			permissionDefaults.putAll(description.permissionDefaults);
		}
		plugin.init(this, description, new File(root, "plugins/" + description.getName()), loader);
		pluginManager.plugins.put(description.getName(), plugin);
		return plugin;
	}

	public void enableAll() {
		for (JavaPlugin p : new ArrayList<JavaPlugin>(pluginManager.plugins.values())) pluginManager.enablePlugin(p);
	}

	public void disableAll() {
		List<JavaPlugin> list = new ArrayList<JavaPlugin>(pluginManager.plugins.values());
		Collections.reverse(list);
		for (JavaPlugin p : list) pluginManager.disablePlugin(p);
	}

	/** Runs a command line (without its /) for the plug-in that owns its label or alias. */
	public boolean runCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		for (JavaPlugin p : pluginManager.plugins.values()) {
			String name = p.getDescription().labels.get(words[0].toLowerCase());
			if (name != null && p.isEnabled()) {
				try {
					// The return value is ignored and no command permission is checked; Bukkit
					// checks the permission from plugin.yml first and sends the command's usage
					// text when onCommand returns false.
					p.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
				} catch (RuntimeException e) {
					error("error running /" + commandLine, e);
					sender.sendMessage("An internal error occurred while attempting to perform this command");
				}
				return true;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
		return false;
	}

	/** A player's command line: PlayerCommandPreprocessEvent first, then the command unless cancelled. */
	public void playerCommand(Player player, String message) {
		if (!fire(new PlayerCommandPreprocessEvent(player, message), message)) runCommand(player, message.substring(1));
	}

	/** Fires the event; true if a handler cancelled it, which is printed. */
	private boolean fire(Cancellable event, String what) {
		pluginManager.callEvent(event);
		if (event.isCancelled()) print("* cancelled: " + what);
		return event.isCancelled();
	}

	private static int i(String s) { return Integer.parseInt(s); }

	/** Runs one console line; see README.md for the lines it takes. */
	public void console(String line) {
		String[] w = line.trim().split("\\s+");
		if (w[0].isEmpty() || w[0].startsWith("#")) return;
		print("> " + line.trim());
		Player p = players.get(w[0]);
		if (w[0].equals("join")) {
			// Every join starts at 0.5 65 0.5 in "world"; Bukkit places a player at their saved
			// position or at the world's spawn.
			p = new Player(w[1], new Location(worlds.get("world"), 0.5, 65, 0.5));
			p.op = w.length > 2 && w[2].equals("op");
			players.put(w[1], p);
			pluginManager.callEvent(new PlayerJoinEvent(p));
		} else if (w[0].equals("perm")) {
			players.get(w[1]).granted.add(w[2].toLowerCase());
		} else if (w[0].equals("world")) {
			worlds.put(w[1], new World(w[1]));
		} else if (w[0].equals("fill") || w[0].equals("look")) {
			boolean named = !w[1].matches("-?\\d+");
			World world = worlds.get(named ? w[1] : "world");
			int[] n = new int[6];
			for (int k = 0; k < (w[0].equals("fill") ? 6 : 3); k++) n[k] = i(w[k + (named ? 2 : 1)]);
			if (w[0].equals("look")) {
				Block b = world.getBlockAt(n[0], n[1], n[2]);
				print("* " + world.getName() + " " + n[0] + " " + n[1] + " " + n[2] + ": " + b.getType() + ":" + b.getData()
						+ (b.getType() == Material.SIGN_POST || b.getType() == Material.WALL_SIGN ? " " + ChatColor.stripColor(String.join("|", b.stored().lines)) : ""));
				return;
			}
			String[] type = w[named ? 8 : 7].split(":");
			for (int x = Math.min(n[0], n[3]); x <= Math.max(n[0], n[3]); x++)
				for (int y = Math.min(n[1], n[4]); y <= Math.max(n[1], n[4]); y++)
					for (int z = Math.min(n[2], n[5]); z <= Math.max(n[2], n[5]); z++) {
						world.getBlockAt(x, y, z).setType(Material.valueOf(type[0]));
						world.getBlockAt(x, y, z).setData(type.length > 1 ? Byte.parseByte(type[1]) : 0);
					}
		} else if (w[0].equals("show")) {
			p = players.get(w[1]);
			print("* " + p.getName() + " at " + p.getLocation() + ", " + p.getGameMode() + ", health " + p.getHealth() + ", food " + p.getFoodLevel()
					+ ", flight " + p.getAllowFlight() + " flying " + p.isFlying() + " speed " + p.getFlySpeed() + ", hidden from " + p.hiddenFrom
					+ ", inventory " + p.getInventory() + ", armour " + Arrays.toString(p.getInventory().getArmorContents())
					+ ", cursor " + p.getItemOnCursor() + ", effects " + p.getActivePotionEffects() + ", fall " + p.getFallDistance() + ", fire " + p.getFireTicks());
		} else if (w[0].equals("tick")) {
			scheduler.tick(i(w[1]));
		} else if (w[0].equals("wait")) {
			try {
				// Sleeps in real time but runs no tasks: the scheduler's clock moves only on tick
				// lines, where a running Bukkit server ticks by itself 20 times a second.
				Thread.sleep((long) (Double.parseDouble(w[1]) * 1000));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} else if (p == null || w.length < 2) {
			print("* unknown console line");
		} else if (w[1].startsWith("/")) {
			p.chat(line.trim().substring(w[0].length()).trim());
		} else if (w[1].equals("quit")) {
			pluginManager.callEvent(new PlayerQuitEvent(p));
			players.remove(p.getName());
		} else if (w[1].equals("damage")) {
			if (!fire(new EntityDamageEvent(p), line.trim())) p.setHealth(p.getHealth() - 1);
		} else if (w[1].equals("hunger")) {
			if (!fire(new FoodLevelChangeEvent(p), line.trim())) p.setFoodLevel(p.getFoodLevel() - 1);
		} else if (w[1].equals("splash")) {
			if (!fire(new PotionSplashEvent(new ArrayList<Entity>(Arrays.asList(p))), line.trim()))
				p.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0), true);
		} else if (w[1].equals("hold")) {
			p.setItemInHand(new ItemStack(Material.valueOf(w[2]), w.length > 3 ? i(w[3]) : 1));
		} else {
			Location at = new Location(p.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
			Block b = at.getBlock();
			if (w[1].equals("move")) {
				Location from = p.getLocation();
				p.location = new Location(at.getWorld(), at.getX(), at.getY(), at.getZ(), from.getYaw(), from.getPitch());
				if (fire(new PlayerMoveEvent(p), line.trim())) p.location = from;
			} else if (w[1].equals("tp")) {
				p.teleport(at, TeleportCause.COMMAND);
			} else if (w[1].equals("left")) {
				fire(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, p.getItemInHand(), b), line.trim());
				fire(new BlockDamageEvent(b, p), line.trim() + " (damage)");
			} else if (w[1].equals("right")) {
				fire(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, p.getItemInHand(), b), line.trim());
			} else if (w[1].equals("break")) {
				if (!fire(new BlockBreakEvent(b, p), line.trim())) b.setType(Material.AIR);
			} else if (w[1].equals("place")) {
				// Handlers still see the old block here; in Bukkit the block already has its new
				// type during BlockPlaceEvent and a cancel puts the old one back.
				if (!fire(new BlockPlaceEvent(b, p), line.trim())) b.setType(Material.valueOf(w[5]));
			} else if (w[1].equals("sign")) {
				b.setType(Material.SIGN_POST);
				String text = line.trim().split("\\s+", 6).length > 5 ? line.trim().split("\\s+", 6)[5] : "";
				SignChangeEvent event = new SignChangeEvent(b, p, Arrays.copyOf(text.split("\\|", -1), 4));
				for (int k = 0; k < 4; k++) if (event.getLine(k) == null) event.setLine(k, "");
				if (!fire(event, line.trim()) && b.getType() == Material.SIGN_POST) b.stored().lines = event.getLines().clone();
			} else if (w[1].equals("pos1") || w[1].equals("pos2")) {
				WorldEditPlugin worldEdit = (WorldEditPlugin) pluginManager.getPlugin("WorldEdit");
				if (worldEdit == null) print("* WorldEdit is not loaded");
				else worldEdit.setPoint(p, w[1].equals("pos1") ? 0 : 1, at);
			} else {
				print("* unknown console line");
			}
		}
	}

	/**
	 * Arguments: the plug-ins to load, in order ("WorldEdit", "Vault" or a jar's path); console lines
	 * come on standard input, and the plug-ins are disabled when it ends.
	 */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), System.out);
		for (String arg : args) server.load(arg);
		server.enableAll();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				server.console(line);
			} catch (RuntimeException e) {
				server.error("console line failed", e);
			}
		}
		server.disableAll();
	}
}
