// Stand-in for the Bukkit API: the base of a plug-in, set up by the stand-in server that loads it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.standin.StandInServer;

public abstract class JavaPlugin implements Plugin {
	private StandInServer server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private URLClassLoader loader;
	private YamlConfiguration config;
	private boolean enabled;

	public final void init(StandInServer server, PluginDescriptionFile description, File dataFolder, URLClassLoader loader) {
		this.server = server; this.description = description; this.dataFolder = dataFolder; this.loader = loader;
	}

	public void onEnable() { }

	public void onDisable() { }

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

	public StandInServer getServer() { return server; }
	public PluginDescriptionFile getDescription() { return description; }
	public File getDataFolder() { return dataFolder; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }

	/** Reads a file from the plug-in's own jar, or null. */
	public InputStream getResource(String name) {
		URL url = loader == null ? null : loader.findResource(name);
		try {
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			return null;
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/** Reads config.yml from the data folder again. */
	public void reloadConfig() {
		// Unlike Bukkit's reloadConfig, the jar's config.yml is not attached as defaults.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		try {
			((YamlConfiguration) getConfig()).save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			server.error("could not save config.yml", e);
		}
	}

	/** Copies the jar's config.yml into the data folder unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		try (InputStream in = getResource("config.yml")) {
			// A jar without config.yml is passed over silently; Bukkit's saveDefaultConfig throws
			// IllegalArgumentException then.
			if (file.exists() || in == null) return;
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			server.error("could not save config.yml", e);
		}
	}
}
