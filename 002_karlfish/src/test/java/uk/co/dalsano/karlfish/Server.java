package uk.co.dalsano.karlfish;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.standin.StandInServer;

/** Test helper: the stand-in server with this module's plug-in loaded through its own plugin.yml. */
class Server {
	/** Arena 1: a snow floor from (10,64,10) to (20,64,20), set up by the op Alex. */
	static final String[] ARENA = { "join Alex op", "fill 10 64 10 20 64 20 SNOW_BLOCK", "Alex pos1 10 64 10", "Alex pos2 20 64 20",
			"Alex /spleef create", "Alex /spleef setfloor 1", "Alex /spleef setfloorblocks 1 snow_block",
			"Alex move 15.5 70 30.5", "Alex /spleef setspawn 1", "Alex move 15.5 65 15.5", "Alex /spleef setgamespawn 1",
			"Alex move 0.5 65 40.5", "Alex /spleef setwinspawn 1", "Alex move 0.5 65 50.5", "Alex /spleef setlosespawn 1" };
	/** Bob and Cara join the enabled arena 1, Alex starts it and the countdown runs out. */
	static final String[] PLAY = { "Alex /spleef enable 1", "join Bob", "join Cara", "Bob /spleef join 1", "Cara /spleef join 1",
			"Alex /spleef start 1", "tick 260" };

	final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final StandInServer server;
	final File root;

	/**
	 * Extras load before this module's plug-in, and enableAll runs only once all are loaded.
	 */
	Server(File root, String... extras) throws Exception {
		this.root = root;
		// Auto-flush puts every print into bytes at once, which run relies on to cut out its part.
		server = new StandInServer(root, new PrintStream(bytes, true, "UTF-8"));
		for (String extra : extras) server.load(extra);
		// The plug-in is loaded from the jar or class folder holding plugin_DolphinSpleef, so its
		// own plugin.yml is used.
		server.load(new File(plugin_DolphinSpleef.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
		server.enableAll();
	}

	/** Runs console lines and gives back what the server printed meanwhile. */
	String run(String... lines) {
		// Only output from this point on is returned; earlier output stays in bytes.
		int start = bytes.size();
		for (String line : lines) server.console(line);
		return new String(bytes.toByteArray(), start, bytes.size() - start, StandardCharsets.UTF_8);
	}

	String config() throws Exception {
		return new String(Files.readAllBytes(new File(root, "plugins/DolphinSpleef/config.yml").toPath()), StandardCharsets.UTF_8);
	}

	static void has(String out, String... parts) {
		for (String part : parts) if (!out.contains(part)) throw new AssertionError(part + "\n" + out);
	}
}
