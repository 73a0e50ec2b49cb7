package uk.co.dalsano.karlfish;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.standin.StandInServer;

/** Test helper: the stand-in server with this module's plug-in loaded through its own plugin.yml. */
class Server {
	/** Arena 1: a snow floor from (10,64,10) to (20,64,20), set up and enabled by the op Alex. */
	static final String[] ARENA = { "join Alex op", "fill 10 64 10 20 64 20 SNOW_BLOCK", "Alex pos1 10 64 10", "Alex pos2 20 64 20",
			"Alex /spleef create", "Alex /spleef setfloor 1", "Alex /spleef setfloorblocks 1 snow_block",
			"Alex move 15.5 70 30.5", "Alex /spleef setspawn 1", "Alex move 15.5 65 15.5", "Alex /spleef setgamespawn 1",
			"Alex move 0.5 65 40.5", "Alex /spleef setwinspawn 1", "Alex move 0.5 65 50.5", "Alex /spleef setlosespawn 1" };
	/** Bob and Cara join arena 1 and ready up; the countdown runs and the game starts. */
	static final String[] PLAY = { "join Bob", "join Cara", "Bob /spleef join 1", "Cara /spleef join 1", "Bob /spleef ready",
			"Cara /spleef ready", "tick 260", "Bob move 15.5 65 15.5", "Cara move 12.5 65 12.5" };

	/**
	 * All server output goes into this one stream, and run() reads only what was added during the
	 * call.
	 */
	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final StandInServer server;
	final plugin_DolphinSpleef plugin;
	final File root;

	/** Loads the extras named ("WorldEdit", "Vault") before the plug-in; update checks stay off. */
	Server(File root, String... extras) throws Exception {
		this.root = root;
		server = new StandInServer(root, new PrintStream(bytes, true, "UTF-8"));
		for (String extra : extras) server.load(extra);
		// The plug-in is loaded from the folder or jar its own class came from, so the plugin.yml
		// found there is used.
		plugin = (plugin_DolphinSpleef) server.load(new File(plugin_DolphinSpleef.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
		server.enableAll();
		// This is set after enableAll and only in memory.
		plugin.getConfig().set("checkForUpdates", false);
	}

	/** Arena 1 set up and enabled. */
	static Server arena(File root) throws Exception {
		// Loading both extras makes floor selection and the economy available.
		Server s = new Server(root, "WorldEdit", "Vault");
		s.run(ARENA);
		s.run("Alex /spleef enable 1");
		return s;
	}

	/** Runs console lines and gives back what the server printed meanwhile. */
	String run(String... lines) {
		// Output from earlier calls stays in the stream, so the current size marks where this call
		// starts.
		int start = bytes.size();
		for (String line : lines) server.console(line);
		return new String(bytes.toByteArray(), start, bytes.size() - start, StandardCharsets.UTF_8);
	}

	String config() throws Exception {
		return new String(Files.readAllBytes(new File(root, "plugins/DolphinSpleef/config.yml").toPath()), StandardCharsets.UTF_8);
	}
}
