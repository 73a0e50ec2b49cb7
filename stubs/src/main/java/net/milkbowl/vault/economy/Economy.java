// Stand-in for Vault: the economy service.
package net.milkbowl.vault.economy;

public interface Economy {
	/**
	 * Returns nothing here; Vault's depositPlayer returns an EconomyResponse.
	 */
	void depositPlayer(String player, double amount);

	String format(double amount);
}
