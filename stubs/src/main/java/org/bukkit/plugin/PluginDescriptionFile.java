// Stand-in for the Bukkit API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final String name, version, main;
	/** Every label of each command (its name and aliases, lower case) to the command's name. */
	public final Map<String, String> labels = new LinkedHashMap<String, String>();
	/** Permission name (lower case) to its default: op, true or false. */
	public final Map<String, String> permissionDefaults = new LinkedHashMap<String, String>();

	public PluginDescriptionFile(String name, String version, String main) { this.name = name; this.version = version; this.main = main; }

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream in) {
		Map<String, Object> yml = (Map<String, Object>) new Yaml().load(in);
		// A missing name, version or main becomes the text "null" here, where Bukkit rejects the
		// plugin.yml.
		name = String.valueOf(yml.get("name"));
		version = String.valueOf(yml.get("version"));
		main = String.valueOf(yml.get("main"));
		Map<String, Object> commands = (Map<String, Object>) yml.get("commands");
		if (commands != null) {
			for (Map.Entry<String, Object> c : commands.entrySet()) {
				labels.put(c.getKey().toLowerCase(), c.getKey());
				Object aliases = c.getValue() instanceof Map ? ((Map<String, Object>) c.getValue()).get("aliases") : null;
				List<Object> list = aliases instanceof List ? (List<Object>) aliases : new ArrayList<Object>();
				if (aliases instanceof String) list.add(aliases);
				for (Object alias : list) labels.put(alias.toString().toLowerCase(), c.getKey());
			}
		}
		Map<String, Object> permissions = (Map<String, Object>) yml.get("permissions");
		if (permissions != null) {
			for (Map.Entry<String, Object> p : permissions.entrySet()) {
				Object def = p.getValue() instanceof Map ? ((Map<String, Object>) p.getValue()).get("default") : null;
				// Defaults are kept as written, and Player.hasPermission reads only op and true,
				// so Bukkit's not op grants nothing here.
				permissionDefaults.put(p.getKey().toLowerCase(), def == null ? "op" : def.toString().toLowerCase());
			}
		}
	}

	public String getName() { return name; }
	public String getVersion() { return version; }
	public String getMain() { return main; }
}
