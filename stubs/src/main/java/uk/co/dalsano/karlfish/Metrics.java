// Stand-in for the MCStats Metrics class the plug-ins start; it sends nothing.
package uk.co.dalsano.karlfish;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
	public Metrics(Plugin plugin) throws IOException { }

	/**
	 * Always true here, unlike MCStats, which returns false when the server has opted out.
	 */
	public boolean start() { return true; }
}
