package uk.co.dalsano.karlfish;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginDescriptionFile;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/*
 * Updater Functions
 */
public class Updater {
	
	public static Object versionJson = null;
	public static Object infoJson = null;
	public static String currentVersion = "0.0.0";
	public static String latestVersion = "0.0.0";
	public static long lastCheckTime = 0;
	
	
	/*
	 * Method to get the source code of a webpage as a list of strings (each line seperated)
	 */
	public static List<String> getHtmlSource(String url) {
		List<String> html = new ArrayList<String>();
		try{
		   URL updateUrl = new URL(url);
		   // The reader uses the platform default charset; each line becomes one entry.
		   try (BufferedReader in = new BufferedReader(new InputStreamReader(updateUrl.openStream()))) {
			   String inputLine;
			   while ((inputLine = in.readLine()) != null)
				html.add(inputLine);
		   }
		   return html;
	    } catch (Exception e){ return html; }
	}
	
	
	/*
	 * Fetches the current and latest version, at most once every 20 minutes
	 */
	public static void getLatestUpdates() {
		try {
			// 1200000 ms is 20 minutes. The fetch also reruns on every call while versionJson is
			// still null, as after a failed fetch or while checks are off.
			if (versionJson == null || System.currentTimeMillis() >= (lastCheckTime+1200000)) {
				// Only do the following if checkForUpdates is true
				if (plugin_DolphinSpleef.instance.getConfig().getBoolean("checkForUpdates", true) == true) {
					// Get json data and store it
					versionJson = JSONValue.parse(getHtmlSource(plugin_DolphinSpleef.instance.getConfig().getString("updateUrl", "https://api.curseforge.com/servermods/files?projectIds=54188")).get(0));
					
					// The last element should be the latest release
					JSONArray array = (JSONArray) versionJson;
					
					// Get all data
					PluginDescriptionFile pdfFile = plugin_DolphinSpleef.instance.getDescription();
					currentVersion = pdfFile.getVersion();
					// Only the first response line is parsed. The last entry's name, minus
					// "DolphinSpleef" and all spaces, becomes latestVersion: "DolphinSpleef 2.1.0"
					// gives "2.1.0".
					latestVersion = ((JSONObject)array.get(array.size()-1)).get("name").toString().replaceAll("DolphinSpleef","").replaceAll(" ","");
				}
			}
		} catch (Exception e) { e.printStackTrace(); Bukkit.getConsoleSender().sendMessage("§4[§7Dolphin§bSpleef§4] §cAn error has occured obtaining the latest version: " + e.getClass().toString() + "."); Bukkit.getConsoleSender().sendMessage("§4[§7Dolphin§bSpleef§4] §cYou wont be alerted of new updates until this is fixed."); }
		
		// Set timestamp to current time
		lastCheckTime = System.currentTimeMillis();
	}
	
	/*
	 * Method to return if latest update is available
	 */
	public final boolean needsUpdate() {
		try {
			getLatestUpdates();
			// A missing setting counts as enabled, matching the true default used when fetching.
			if ((plugin_DolphinSpleef.instance.getConfig().getString("checkForUpdates") == null) || (plugin_DolphinSpleef.instance.getConfig().getBoolean("checkForUpdates") == true)) {
				if (isVersionBigger(latestVersion, currentVersion)) {
					return true;
				}
			}
		} catch (Exception e) { }
		// Any exception, or checks turned off, reports no update.
		return false;
	}

	 
	/*
	 * Method to compare version strings .e.g. is 4.2.12 bigger than 3.5.16?
	 */
	public static boolean isVersionBigger(String checkVersion, String version) {
		String[] checkVersionSplit = checkVersion.split("\\.");
		String[] versionSplit = version.split("\\.");
		// A part that is not a number makes the result true.
		try {
			// Parts are compared left to right; a missing part counts as 0, so 1.2 equals 1.2.0.
			// Example: 4.2.12 against 3.5.16 is decided true at the first part.
			for (int i=1; i<=Math.max(checkVersionSplit.length, versionSplit.length); i++) {
				//If the checkVersionSplit array doesn't go this far the missing section counts as 0
				int currentCheckValue = checkVersionSplit.length >= i ? Integer.parseInt(checkVersionSplit[i-1]) : 0;
				//If the versionSplit array doesn't go this far the missing section counts as 0
				int currentVersionValue = versionSplit.length >= i ? Integer.parseInt(versionSplit[i-1]) : 0;
				if (currentCheckValue > currentVersionValue) return true;
				if (currentCheckValue < currentVersionValue) return false;
			}
		} catch (Exception e) { return true; }
		// Equal versions are not bigger.
		return false;
	}
	
}
