// Stand-in for the Bukkit API: one provider per service class.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
	private final Map<Class<?>, Object> providers = new HashMap<Class<?>, Object>();

	/**
	 * Replaces any earlier provider; Bukkit keeps several, ranked by priority.
	 */
	public <T> void register(Class<T> service, T provider) { providers.put(service, provider); }

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return providers.containsKey(service) ? new RegisteredServiceProvider<T>((T) providers.get(service)) : null;
	}
}
