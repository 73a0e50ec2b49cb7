// Stand-in for Vault: a plug-in named Vault that registers an Economy keeping balances in memory.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public void onEnable() { getServer().getServicesManager().register(Economy.class, this); }

	public void depositPlayer(String player, double amount) {
		balances.put(player, balances.getOrDefault(player, 0.0) + amount);
		Bukkit.getServer().print("* deposit " + format(amount) + " to " + player + ", balance " + format(balances.get(player)));
	}

	public String format(double amount) { return String.format("$%.2f", amount); }
}
