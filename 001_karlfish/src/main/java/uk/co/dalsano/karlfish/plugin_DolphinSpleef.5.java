package uk.co.dalsano.karlfish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class plugin_DolphinSpleef extends JavaPlugin implements Listener {
	public HashMap<Integer,List<String>> playersInArena = new HashMap<Integer,List<String>>();
	public HashMap<Integer,List<String>> spectatorsInArena = new HashMap<Integer,List<String>>();
	public HashMap<Integer,Boolean> isArenaRunning = new HashMap<Integer,Boolean>();
	public HashMap<Integer,Boolean> hasStarted = new HashMap<Integer,Boolean>();
	public HashMap<String,Integer> getGamePlayerIsIn = new HashMap<String,Integer>();
	public HashMap<String,Boolean> isPlayerReady = new HashMap<String,Boolean>();
	public HashMap<Integer,List<String>> destroyedBlocks = new HashMap<Integer,List<String>>();
	public HashMap<String,Integer> getGamePlayerIsSpectating = new HashMap<String,Integer>();
	public HashMap<String, String> lastFallVictim = new HashMap<String,String>();
	public HashMap<String, Double> lastFallVictimDistance = new HashMap<String,Double>();
	public HashMap<String, Boolean> lastFallPoweritem = new HashMap<String, Boolean>();	

	@EventHandler
	public void signCreate(SignChangeEvent event) {
		// Any of the three headers is accepted in any letter case. The sign is then rewritten into
		// the exact colored form that interact() compares against.
		if (event.getLine(0).equalsIgnoreCase("[Spleef]") || event.getLine(0).equalsIgnoreCase("[Spl]") || event.getLine(0).equalsIgnoreCase("[DolphinSpleef]")) {
			if (event.getPlayer().hasPermission("dolphinspleef.manageArenas")) {
				// The third line must be an integer listed in arenaList. The empty check comes
				// first so an empty line never reaches parseInt.
				if (!event.getLine(2).equals("") && isInteger(event.getLine(2)) && getConfig().getIntegerList("arenaList").contains(Integer.parseInt(event.getLine(2)))) {
					if (event.getLine(1).equalsIgnoreCase("join") || event.getLine(1).equalsIgnoreCase("play")) {
						event.setLine(0, "§8[§bSpleef§8]");
						// interact() later splits this line on a space to get the arena id back,
						// so "Arena <id>" must keep exactly one space before the id.
						event.setLine(1, "§aArena " + event.getLine(2));
						event.setLine(2, "§2Click to Join");
						event.setLine(3, "");
					} else if (event.getLine(1).equalsIgnoreCase("spectate") || event.getLine(1).equalsIgnoreCase("spec") || event.getLine(1).equalsIgnoreCase("watch")) {
						event.setLine(0, "§8[§bSpleef§8]");
						event.setLine(1, "§aArena " + event.getLine(2));
						event.setLine(2, "§2Click to View");
						event.setLine(3, "");
					} else {
						// Rejected signs are broken and dropped rather than left as plain text.
						event.getBlock().breakNaturally();
						event.getPlayer().sendMessage(ChatColor.RED + "Invalid sign argument \"" + event.getLine(1) + "\".");
					}
				} else {
					event.getBlock().breakNaturally();
					event.getPlayer().sendMessage(ChatColor.RED + "\"" + event.getLine(2) + "\" is not a valid arena ID.");
				}
			} else {
				event.getBlock().breakNaturally();
				event.getPlayer().sendMessage(ChatColor.RED + "You don't have the required permissions to make arena signs.");
			}
		}
	}
			
	@EventHandler
	public void breaking(BlockDamageEvent event) {
		// Spectators can never damage blocks.
		if (getGamePlayerIsSpectating.get(event.getPlayer().getName()) != null) {
			event.setCancelled(true);
		}
		
	}

	@EventHandler
	public void interact(PlayerInteractEvent event) {
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block clicked = event.getClickedBlock();
			if (clicked.getState() instanceof Sign) {
				Sign sign = (Sign) clicked.getState();
				if (sign.getLine(0).equals("§8[§bSpleef§8]")) {
					// Turns "§aArena 3" into "3". This relies on the line format written in
					// signCreate.
					String arenaId = sign.getLine(1).split(" ")[1];
					if (sign.getLine(2).equals("§2Click to Join")) {
						Bukkit.dispatchCommand(event.getPlayer(), "spleef join " + arenaId);
					} else if (sign.getLine(2).equals("§2Click to View")) {
						Bukkit.dispatchCommand(event.getPlayer(), "spleef spectate " + arenaId);
					}
				}
			}
			
			// This is a second, independent route. Wall signs inside a configured strip join or
			// spectate too, so a wall sign that is also a plugin sign triggers both routes.
			if (event.getClickedBlock().getType() == Material.WALL_SIGN) {
				for (String s : getConfig().getStringList("signs")) {
					// Entry format is arena:world:y:minX:minZ:maxX:maxZ. For example
					// "2:world:64:10:20:15:20" covers x 10..15 at z 20, y 64. Both corners share
					// the single y field.
					String[] split = s.split(":");
					int arenaNumber = Integer.parseInt(split[0]);
					 
					Block min = new Location(Bukkit.getWorld(split[1]), Double.parseDouble(split[3]),
							Double.parseDouble(split[2]), Double.parseDouble(split[4])).getBlock();
					 
					Block max = new Location(Bukkit.getWorld(split[1]), Double.parseDouble(split[5]),
							Double.parseDouble(split[2]), Double.parseDouble(split[6])).getBlock();
								 
					if (clicked.getY() == min.getY()) {
						if (clicked.getX() >= min.getX() && clicked.getX() <= max.getX()) {
							if (clicked.getZ() >= min.getZ() && clicked.getZ() <= max.getZ()) {
								// A running arena sends the clicker to spectate, any other state
								// to join.
								if (isArenaRunning.get(arenaNumber)) {
									event.getPlayer().chat("/dolphinspleef spectate " + arenaNumber);
								} else {
									event.getPlayer().chat("/dolphinspleef join " + arenaNumber);
								}
							}
						}
					}
				}
			}
		}
			
			if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
				if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
					int arena = getGamePlayerIsIn.get(event.getPlayer().getName());
					
					// Blocks can only be broken after the game has started. Until then a left
					// click does nothing here.
					if (hasStarted.get(arena)) {
					Block point1 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + arena + ".world")), 
							getConfig().getInt("arenas." + arena + ".point1.x"), 
							getConfig().getInt("arenas." + arena + ".point1.y"), 
							getConfig().getInt("arenas." + arena + ".point1.z")).getBlock();
					Block point2 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + arena + ".world")), 
							getConfig().getInt("arenas." + arena + ".point2.x"), 
							getConfig().getInt("arenas." + arena + ".point2.y"), 
							getConfig().getInt("arenas." + arena + ".point2.z")).getBlock();
					
					Block block = event.getClickedBlock();
					// This check assumes point1 holds the smaller coordinate and point2 the larger
					// one on every axis. It does not reorder them the way powerItems() does.
					if (block.getX() >= point1.getX() && block.getY() >= point1.getY() && block.getZ() >= point1.getZ()) {
						if (block.getX() <= point2.getX() && block.getY() <= point2.getY() && block.getZ() <= point2.getZ()) {
							List<Integer> blocksList = getConfig().getIntegerList("arenas." + arena + ".blocks");
							// Only block types listed in arenas.<id>.blocks are removed. Other
							// blocks in the arena are left untouched.
							if (blocksList.contains(event.getClickedBlock().getType().getId())) {
								// The stored list is copied into a new list and the map entry is
								// replaced, instead of being changed in place.
								List<String> currentDestroyedBlocks = new ArrayList<String>();
								if (destroyedBlocks.get(arena) != null) {
									currentDestroyedBlocks.addAll(destroyedBlocks.get(arena));
								}
								
								// Record format is "x,y,z,typeId,data", for example
								// "10,64,-3,80,0". It must be captured before the block becomes
								// air, or the type and data are lost.
								currentDestroyedBlocks.add(String.valueOf(event.getClickedBlock().getX()) + "," + String.valueOf(event.getClickedBlock().getY()) + "," + String.valueOf(event.getClickedBlock().getZ()) + "," + event.getClickedBlock().getType().getId() + "," + event.getClickedBlock().getData());
								
								destroyedBlocks.put(arena, currentDestroyedBlocks);
								
								if (getConfig().getBoolean("arenas." + arena + ".breakEffect")) {
	    								// The type id is read while the block still exists. The
	    								// effect therefore shows the original material.
	    								event.getClickedBlock().getWorld().playEffect(event.getClickedBlock().getLocation(), Effect.STEP_SOUND, event.getClickedBlock().getTypeId());
	    						}
								event.getClickedBlock().setType(Material.AIR);
								Location brokenBlock = event.getClickedBlock().getLocation();
								
								for (String p : playersInArena.get(arena)) {
									// Remember who broke a block right next to this player
									Player player = Bukkit.getPlayerExact(p);
									// Distance is only measured inside the same world.
									if (player.getWorld().getName().equals(brokenBlock.getWorld().getName())) {
										Double currentDis = player.getLocation().distance(brokenBlock);
										// Only players within 2.1 blocks of the broken block are
										// attributed to this breaker.
										if (currentDis <= 2.1) {
											// This needs a stored distance for every arena player,
											// since the Double is unboxed. A break at an equal or
											// closer distance overwrites the attribution, so on a
											// tie the later breaker wins.
											if (lastFallVictimDistance.get(p) >= currentDis) {
												lastFallVictim.put(p, event.getPlayer().getName());
												lastFallPoweritem.put(p, false);
												lastFallVictimDistance.put(p, currentDis);
											}
										}
										
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void readyPlayerBlock(PlayerInteractEvent event) {
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_BLOCK) {
			if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
				int arena = getGamePlayerIsIn.get(event.getPlayer().getName());
				Player player = event.getPlayer();
				// Readying is only possible while the arena is not running. A missing readyBlock
				// key turns the feature off.
				if (!isArenaRunning.get(arena)) {
					if (getConfig().getString("arenas." + arena + ".readyBlock") != null) {
						if (event.getClickedBlock().getTypeId() == getConfig().getInt("arenas." + arena + ".readyBlock")) {
							if (isPlayerReady.get(player.getName()) == null) {
								readyPlayer(player.getName());
								player.sendMessage(ChatColor.GREEN + "You tagged yourself as ready.");
							} else {
								player.sendMessage(ChatColor.RED + "You are already ready.");
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void powerItems(PlayerInteractEvent event) {
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (getGamePlayerIsIn.get(event.getPlayer().getName()) != null) {
				if (event.getItem() != null) {
					int arena = getGamePlayerIsIn.get(event.getPlayer().getName());
					if (hasStarted.get(arena)) {
						List<Integer> itemsList = getConfig().getIntegerList("arenas." + arena + ".powerItemsList");
						List<Integer> blocksList = getConfig().getIntegerList("arenas." + arena + ".blocks");
						if (itemsList.contains(event.getItem().getType().getId())) {
							if (blocksList.contains(event.getClickedBlock().getTypeId()))  {
									
								// One item is used up per activation. A stack of 1 empties the
								// hand, otherwise the amount drops by one.
								if (event.getPlayer().getItemInHand().getAmount() == 1) {
									event.getPlayer().setItemInHand(null);
								} else {
									ItemStack item = event.getPlayer().getItemInHand();
								        item.setAmount(event.getPlayer().getItemInHand().getAmount() - 1);
								        event.getPlayer().setItemInHand(item);
								}
									
								if (playersInArena.get(arena) != null) {
									for (String p : playersInArena.get(arena)) {
										Player player = Bukkit.getPlayerExact(p);
										// Volume values above 1 make the sound audible from
										// farther away.
										player.playSound(player.getLocation(), Sound.WITHER_SPAWN, 40.0F, 1.0F);
										// The signal is drawn one block above the clicked block,
										// repeated four times per viewer.
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
									}
								}
								if (spectatorsInArena.get(arena) != null) {
									for (String p : spectatorsInArena.get(arena)) {
										Player player = Bukkit.getPlayerExact(p);
										player.playSound(player.getLocation(), Sound.WITHER_SPAWN, 40.0F, 1.0F);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
										player.playEffect(event.getClickedBlock().getLocation().clone().add(0, 1, 0), Effect.ENDER_SIGNAL, 0);
									}
								}
										
								event.getClickedBlock().getWorld().strikeLightningEffect(event.getClickedBlock().getLocation());
								
								// Read once, before the loop, instead of once per block.
								Boolean isBreakOn = getConfig().getBoolean("arenas." + arena + ".breakEffect");
								Block point1 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + arena + ".world")), 
										getConfig().getInt("arenas." + arena + ".point1.x"), 
										getConfig().getInt("arenas." + arena + ".point1.y"), 
										getConfig().getInt("arenas." + arena + ".point1.z")).getBlock();
								Block point2 = new Location(Bukkit.getWorld(getConfig().getString("arenas." + arena + ".world")), 
										getConfig().getInt("arenas." + arena + ".point2.x"), 
										getConfig().getInt("arenas." + arena + ".point2.y"), 
										getConfig().getInt("arenas." + arena + ".point2.z")).getBlock();
								// Bounds are normalized with min/max here, so point1 and point2
								// may be given in either order.
								for (int z = Math.min(point1.getZ(), point2.getZ()) ; z <= Math.max(point1.getZ(), point2.getZ()); z++) {
								        for (int y = Math.min(point1.getY(), point2.getY()) ; y <= Math.max(point1.getY(), point2.getY()); y++) {             
								                 for (int x = Math.min(point1.getX(), point2.getX()) ; x <= Math.max(point1.getX(), point2.getX()); x++) {
								                	 Block blockLoc = new Location(Bukkit.getWorld(getConfig().getString("arenas." + arena + ".world")), x, y, z).getBlock();
								                	 // Only the layer at the clicked block's height is
								                	 // cleared.
								                	 if (blockLoc.getLocation().clone().getY() == event.getClickedBlock().getY()) {
								                		 
						                			 // This is a straight-line distance, so the cleared
						                			 // area is a disc rather than a square. With width 3,
						                			 // a block at offset (2,0,2) lies 2.83 away and is
						                			 // removed, while one at (3,0,1) lies 3.16 away and
						                			 // is kept.
						                			 if (blockLoc.getLocation().clone().distance(event.getClickedBlock().getLocation().clone()) <= getConfig().getInt("arenas." + arena + ".powerItemWidth")) {
						                				 
						                				 if (blocksList.contains(blockLoc.getTypeId())) {
						                					 
						                					 	List<String> currentDestroyedBlocks = new ArrayList<String>();
						                					 	if (destroyedBlocks.get(arena) != null) {
						                					 		currentDestroyedBlocks.addAll(destroyedBlocks.get(arena));
						                					 	}
						                					 		
						                					 	currentDestroyedBlocks.add(String.valueOf(blockLoc.getX()) + "," + String.valueOf(blockLoc.getY()) + "," + String.valueOf(blockLoc.getZ()) + "," + blockLoc.getType().getId() + "," + blockLoc.getData());
						                					 		
						                					 	destroyedBlocks.put(arena, currentDestroyedBlocks);
						                					 		
						                					 	if (isBreakOn) {
						                					 		blockLoc.getWorld().playEffect(blockLoc.getLocation(), Effect.STEP_SOUND, blockLoc.getTypeId());
						                					 	}
						                					 		
						                					 	// The record and effect above must run before this
						                					 	// line, while the block still has its type.
						                					 	blockLoc.setType(Material.AIR);
						                					 		
						                					 	for (String player : playersInArena.get(arena)) {
										                					// Remember who broke a block right next to this player
										                					Player p = Bukkit.getPlayerExact(player);
										                					if (p.getWorld().getName().equals(blockLoc.getWorld().getName())) {
										                						Double currentDis = p.getLocation().distance(blockLoc.getLocation());
										                						if (currentDis <= 2.1) {
										                							if (lastFallVictimDistance.get(player) >= currentDis) {
										                								lastFallVictim.put(player, event.getPlayer().getName());
										                								// true marks the attribution as coming from a power
										                								// item rather than a normal hit.
										                								lastFallPoweritem.put(player, true);
										                								lastFallVictimDistance.put(player, currentDis);
										                							}
										                						}
										                					}
										                			}
												                }
				                				 
						                			}
									                	 
								                	 }
								                }
								        }
								}
							}
					}
				}
			}
			}
		}
	}
	
	@EventHandler
	public void noPotions(PlayerInteractEvent event) {
			Player player = event.getPlayer();
			
			if (event.getItem() != null) {
				if (getGamePlayerIsIn.get(player.getName()) != null) {
					if (event.getItem().getType() == Material.POTION) {
						// Players in a game cannot use any potion item by clicking.
						event.setCancelled(true);
					}
				}
			}
	}
	@EventHandler
	public void noPotions(PotionSplashEvent event) {
		for (Entity e : event.getAffectedEntities()) {
			if (e instanceof Player) {
				Player p = (Player)e;
				if (getGamePlayerIsIn.get(p.getName()) != null) {
					// The whole splash is cancelled if even one affected entity is a player in a
					// game, so bystanders are not affected either.
					event.setCancelled(true);
				}
			}
		}
	}
}
