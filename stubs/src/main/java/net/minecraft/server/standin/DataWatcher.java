// Stand-in for the server internals: an entity's watched values by index.
package net.minecraft.server.standin;

import java.util.HashMap;
import java.util.Map;

public class DataWatcher {
	public final Map<Integer, Object> values = new HashMap<Integer, Object>();

	public DataWatcher(Object entity) { }

	public void a(int index, Object value) { values.put(index, value); }
}
