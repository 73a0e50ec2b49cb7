package uk.co.dalsano.karlfish;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/*
 * Language Manager Functions
 */
public class LanguageManager {
	
	/*
	* Get Plugin Name
	*/
	public static String getPluginName() {
		// The name from the plugin description also names the folder under plugins/ that holds the
		// language files.
		return plugin_DolphinSpleef.instance.getDescription().getName();
	}

	
	/*
	* Get a resource as InputStream for a file in the .jar archive
	* @param 		filename	The filename of the file to load
	* @return 		InputStream of the langauge file or null if it cant find it
	*/
	public static InputStream getResource(String filename) {
		return plugin_DolphinSpleef.instance.getResource(filename);
	}

	
	/*
	 * Returns a language string from the users language, or the default language as a last resort
	*/
	public static String getLanguageString(String lang, String langText) {
		// Default language fallback
		FileConfiguration defaultLangConfig = YamlConfiguration.loadConfiguration(getResource("language_default.yml"));
		
		// Load user's language if it's downloaded
		if (isLanguageDownloaded(lang)) {
			// Keys are looked up lowercased, so keys in a .lang file must be written in lowercase
			// to match.
			FileConfiguration langConfig = YamlConfiguration.loadConfiguration(new File("plugins/" + getPluginName() + "/language/" + lang.toLowerCase()+".lang"));
			
			// Check Language String exists
			if (langConfig.getString(langText.toLowerCase()) != null) { 
				return langConfig.getString(langText.toLowerCase());
			} else {
				// A key missing from the user's file falls back to the bundled default; if that
				// also lacks it, null is returned.
				return defaultLangConfig.getString(langText.toLowerCase());
			}
		} else {
			// Else just return the default language string for this langText
			return defaultLangConfig.getString(langText.toLowerCase());
		}
	}
	
	
	/*
	 * Checks if a language is downlaoded to disk
	*/
	public static boolean isLanguageDownloaded(String language) {
		// Names with a slash or backslash are never looked up on disk and count as not downloaded.
		if (!isValidLanguageName(language)) {
			return false;
		}
		File file = new File("plugins/" + getPluginName() + "/language/" + language.toLowerCase() + ".lang");
		if (file.exists()) { 
			return true;
		} else {
			return false;
		}
	}
	
	/*
	 * Downloads a language file
	*/
	public static boolean downloadLanguage(String language) {
		if (!isValidLanguageName(language)) {
			return false;
		}
		
		// Create language folder if it's not already present
		File file = new File("plugins/" + getPluginName() + "/language");
		if (!file.exists()) { 
			// mkdir creates only the last folder, so the plugin folder must already exist; its
			// result is not checked.
			new File("plugins/" + getPluginName() + "/language").mkdir();
		}
		
		try {
			// The remote name keeps the caller's case and ends in .txt, while the local copy is
			// lowercased and ends in .lang.
			URL url = new URL(plugin_DolphinSpleef.instance.getConfig().getString("languagePackUrl", "http://languagepacks.example/") + getPluginName() + "/LanguagePacks/" + language + ".txt");
			URLConnection conn = url.openConnection();
	
			// open the stream and copy it into the language file
			try (InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream("plugins/" + getPluginName() + "/language/" + language.toLowerCase() + ".lang")) {
				byte[] b = new byte[1024];
				int count;
				// read returns -1 at end of stream; a count of 0 writes nothing and loops again.
				while ((count = in.read(b)) >= 0) {
				    out.write(b, 0, count);
				}
				out.flush();
			}
			return true;
		} catch (IOException e) {
			// Any I/O failure reports false, and a partly written file may remain on disk.
			return false;
		}
	}
	
	/*
	 * Checks that a language name is a plain file name within the language folder
	*/
	private static boolean isValidLanguageName(String language) {
		// Only slash and backslash are rejected; any other name, including an empty one, passes.
		return language.indexOf('/') < 0 && language.indexOf('\\') < 0;
	}

}
