/*
 * Checks two jobs of the DolphinSpleef plug-in, driven by console lines on a test server. The
 * first is the update notice an op gets on joining. The second is language packs fetched from a
 * folder URL, saved below the working directory and read back by key. Each login builds a fresh
 * server whose updateUrl points at a local file list.
 */
package uk.co.dalsano.karlfish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The update check an admin's login starts, and language packs read from languagePackUrl. */
class UpdateAndLanguageTest {
	@TempDir
	File dir;

	/**
	 * With latest null no list is written, so updateUrl names a missing file. With "2.1" the
	 * list's last entry is "DolphinSpleef 2.1", which the notice shows against the running 2.0.
	 */
	String login(String latest, boolean check) throws Exception {
		File list = new File(dir, "files.json");
		if (latest != null) Files.write(list.toPath(), ("[{\"name\":\"DolphinSpleef 1.0\"},{\"name\":\"DolphinSpleef " + latest + "\"}]").getBytes(StandardCharsets.UTF_8));
		// Each call gets its own folder, such as "2.1true" or "nulltrue", so the logins in one
		// test never share a config.
		Server s = new Server(new File(dir, latest + check));
		s.plugin.getConfig().set("updateUrl", list.toURI().toString());
		s.plugin.getConfig().set("checkForUpdates", check);
		// The field is static, so it is cleared before each login so that a list read by an
		// earlier login does not carry over.
		Updater.versionJson = null;
		return s.run("join Bob", "join Alex op", "wait 3");
	}

	@Test
	void anAdminIsToldOfANewerVersionOnly() throws Exception {
		// First, while no check has read a list: an unreadable one tells nothing.
		assertFalse(login(null, true).contains("[Alex]"));
		String out = login("2.1", true);
		GameTest.has(out, "[Alex]            A new update is available for DolphinSpleef", "[Alex] Current Version: 2.0         :         Latest Version: 2.1");
		assertFalse(out.contains("[Bob]"), out);
		assertFalse(login("2.0", true).contains("update is available"));
		assertFalse(login("2.1", false).contains("update is available"));
	}

	@Test
	void packsAreDownloadedAndFallBackToTheDefaults() throws Exception {
		// The server runs in the working directory, as the packs' folder plugins/DolphinSpleef/language is relative to it.
		Server s = new Server(new File("."));
		// Downloaded packs stay in the working directory between runs, so a fresh name keeps the
		// first isLanguageDownloaded check false.
		String lang = "t" + System.nanoTime();
		File pack = new File(dir, "packs/DolphinSpleef/LanguagePacks/" + lang + ".txt");
		pack.getParentFile().mkdirs();
		Files.write(pack.toPath(), "leftgame: Bye now.\n".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(pack.getParentFile(), lang + "x.txt").toPath(), "leftgame: Off you go.\n".getBytes(StandardCharsets.UTF_8));
		s.plugin.getConfig().set("languagePackUrl", new File(dir, "packs").toURI().toString());

		assertFalse(LanguageManager.isLanguageDownloaded(lang));
		assertEquals("You left the spleef game.", LanguageManager.getLanguageString(lang, "LeftGame"));
		assertTrue(LanguageManager.downloadLanguage(lang));
		assertTrue(LanguageManager.isLanguageDownloaded(lang));
		assertTrue(new File("plugins/DolphinSpleef/language/" + lang + ".lang").isFile());
		// Key lookups ignore case: "LeftGame" finds the pack's "leftgame" line, and keys absent
		// from a pack fall back to the built-in text.
		assertEquals("Bye now.", LanguageManager.getLanguageString(lang, "LeftGame"));
		assertEquals("The game has started!", LanguageManager.getLanguageString(lang, "gameStarted"));
		// A name that climbs out of the packs folder and a name with no pack file both give false.
		assertFalse(LanguageManager.downloadLanguage("../" + lang));
		assertFalse(LanguageManager.downloadLanguage("missing" + lang));

		assertTrue(s.plugin.downloadLanguage(lang + "x"));
		assertTrue(s.plugin.isLanguageDownloaded(lang + "x"));
		assertTrue(new File("plugins/DolphinSpleef/language/" + lang + "x.lang").isFile());
		assertEquals("Off you go.", s.plugin.getLanguageString(lang + "x", "leftGame"));
		assertEquals("You are not in an arena.", s.plugin.getLanguageString(lang + "x", "notInArena"));
		assertFalse(s.plugin.downloadLanguage("a/" + lang));
		assertFalse(s.plugin.isLanguageDownloaded("a/" + lang));
	}
}
