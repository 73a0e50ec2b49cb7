/*
 * Wraps one object or class and works on it by reflection: reading and writing declared fields,
 * calling methods picked by argument type names, looking up enum constants, and handing the object
 * as a packet to player connections. The constructor fills instance and instanceClass, and every
 * other method reads them. All method lookups go through the private getMethods filter, which
 * matches by name, parameter count and type names. Server internals are reached at run time
 * through getHandle, the playerConnection field, and methods found by name.
 */
package uk.co.dalsano.karlfish;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/*
 * Reflection helper
 */
public class Reflection {
	
	private Class<?> instanceClass;
	private Object instance;

	/*
	 * Constructor
	 */
	public Reflection(Object input, Object... constructParams) throws Exception {
		// A null or empty argument array becomes an empty one, so newInstance below is called with
		// no arguments.
		if (constructParams == null || constructParams.length <= 0) constructParams = new Object[0];
		// Input whose string form contains a dot is treated as a fully qualified class name. A
		// String without a dot is looked up in the server internals package. Any other input uses
		// its own class.
		if (input.toString().contains(".")) {
			try {
				this.instance = Class.forName(input.toString()).getConstructors()[0].newInstance(constructParams);
				// instanceClass comes from a second, separate construction, so the constructor
				// runs twice on this path.
				this.instanceClass = Class.forName(input.toString()).getConstructors()[0].newInstance(constructParams).getClass();

			} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
				// If the first public constructor rejects the arguments, or there is no public
				// constructor, the Class object itself is stored as both instance and class.
				this.instance = Class.forName(input.toString());
				this.instanceClass = Class.forName(input.toString());
			}
		} else if (input instanceof String) {
			try {
				// For example, input "PacketA" on a server whose implementation package ends in
				// "abc" resolves net.minecraft.server.abc.PacketA.
				this.instance = Class.forName("net.minecraft.server." + getVersionString() + "." + input.toString()).getConstructors()[0].newInstance(constructParams);
				this.instanceClass = Class.forName("net.minecraft.server." + getVersionString() + "." + input.toString()).getConstructors()[0].newInstance(constructParams).getClass();
			} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
				this.instance = Class.forName("net.minecraft.server." + getVersionString() + "." + input.toString());
				this.instanceClass = Class.forName("net.minecraft.server." + getVersionString() + "." + input.toString());
			}
		} else {
			try {
				// The input object itself is not kept; a new object is built from its class's
				// first public constructor.
				instance = input.getClass().getConstructors()[0].newInstance(constructParams);
				this.instanceClass = input.getClass().getConstructors()[0].newInstance(constructParams).getClass();
			} catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {	
				this.instance = input.getClass();
				this.instanceClass = input.getClass();
			}
		}
	}
	
	/*
	 * Returns packet class
	 */
	public Class<?> getPacketClass() {
		return this.instanceClass;
	}
	
	/*
	 * Get packet instance
	 */
	public Object getPacketInstance() {
		return this.instance;
	}
	
	/*
	 * Get enum value
	 */
	public Object getEnum(String enumName) throws IllegalArgumentException {
		// Constants are matched by toString, so an enum with an overridden toString must be looked
		// up by that text. A non-enum class always reaches the throw.
		if (instanceClass.isEnum()) {
			for (Object enumConstant : instanceClass.getEnumConstants()) {
				if (enumConstant.toString().equals(enumName)) return enumConstant;
			}
		}
		throw new IllegalArgumentException("No enum constant " + instanceClass.getName() + "." + enumName);
	}
	
	/*
	 * Gets method(s) for this class
	 */
	public Method[] getMethods(String method, String... otherArgs) {
		return getMethods(instanceClass, method, otherArgs);
	}
	
	/*
	 * Runs a method (advanced)
	 */
	public Object runMethod(String method, Object... args) throws Exception {
		// Arguments are identified by simple class name, so a null argument throws
		// NullPointerException here.
		List<String> argTypes = new ArrayList<String>();
		for (Object arg : args) {
			argTypes.add(arg.getClass().getSimpleName());
		}
		// The search uses the runtime class of instance, not instanceClass, and takes the first
		// result. If no method has the name, indexing [0] throws ArrayIndexOutOfBoundsException.
		// If none matches every type, the first same-name, same-count method is used.
		Method m = getMethods(instance.getClass(), method, argTypes.toArray(new String[argTypes.size()]))[0];
		m.setAccessible(true);
		return m.invoke(instance, args);
	}
	
	/*
	 * Sets a field's value
	 */
	public void setValue(String fieldName, Object value) throws Exception {
		// getDeclaredField sees only fields declared on the runtime class itself, not inherited
		// ones; setAccessible lets private fields be written.
		Field field = instance.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(instance, value);
	}
	
	/*
	 * Gets a field's value
	 */
	public Object getValue(String fieldName) throws Exception {
		Field field = instance.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(instance);
	}
	
	/*
	 * Sends outgoing packet to a player
	 */
	public void sendOutPacketToPlayer(Player p) throws Exception {
		// Unwraps the player to the server's own player object through getHandle, reads its public
		// playerConnection field, then calls the first sendPacket method found on it.
		Object nmsPlayer = getMethods(p.getClass(), "getHandle")[0].invoke(p);
		Object con = nmsPlayer.getClass().getField("playerConnection").get(nmsPlayer);
		getMethods(con.getClass(), "sendPacket")[0].invoke(con, instance);
	}
	
	/*
	 * Sends outgoing packet to all players
	 */
	public void sendOutPacket() throws Exception {
		// Repeats the steps of sendOutPacketToPlayer once for each online player.
		for (Player p : Bukkit.getOnlinePlayers()) {
			Object nmsPlayer = getMethods(p.getClass(), "getHandle")[0].invoke(p);
			Object con = nmsPlayer.getClass().getField("playerConnection").get(nmsPlayer);
			getMethods(con.getClass(), "sendPacket")[0].invoke(con, instance);
		}
	}
	
	/*
	 * Sends incoming packet from a player
	 */
	public void sendInPacketFromPlayer(Player p) throws Exception {
		Object nmsPlayer = getMethods(p.getClass(), "getHandle")[0].invoke(p);
		Object con = nmsPlayer.getClass().getField("playerConnection").get(nmsPlayer);
		// Picks the connection's method named a with one parameter whose type has the packet's
		// simple class name, then passes the packet to it.
		getMethods(con.getClass(), "a", instanceClass.getSimpleName())[0].invoke(con, instanceClass.cast(instance));
	}
	
	/*
	 * Small helper method that allows me to get a method with only certain arguments
	 */
	private Method[] getMethods(Class<?> cl, String method, String... otherArgs) {
		List<Method> methods = new ArrayList<Method>();
		for (Method m : cl.getMethods()) {
			// Without otherArgs, any method with the name qualifies; with them, only methods with
			// exactly that many parameters qualify.
			if (m.getName().equals(method) && (otherArgs == null || otherArgs.length == 0 || m.getParameterTypes().length == otherArgs.length)) {
				int currentParam=0;
				// With no argument types, a zero-parameter method is returned alone at once; other
				// same-name methods are collected.
				if (otherArgs == null || otherArgs.length <= 0) {
					if (m.getParameterTypes().length == 0) {
						methods.clear();
						methods.add(m);
						return methods.toArray(new Method[methods.size()]);
					} else methods.add(m);
					continue;
				}
				// Every parameter must match its argument's type; a primitive matches its wrapper.
				for (Class<?> c : m.getParameterTypes()) {
					// A parameter matches if its class name equals the type name, its boxed type's
					// simple name equals it, or it is declared Object. For example, args (5, "x")
					// give Integer, String; a method (int, String) matches because int boxes to
					// Integer and String stays String.
					if (!(c.getName().equals(otherArgs[currentParam]) || MethodType.methodType(c).wrap().returnType().getSimpleName().equals(otherArgs[currentParam]) || c.getSimpleName().equalsIgnoreCase("Object"))) break;
					currentParam++;
				}
				// A full match clears earlier candidates and is returned alone. Otherwise the
				// partial match stays in the list, which is returned after the loop.
				if (currentParam == otherArgs.length) {
					methods.clear();
					methods.add(m);
					return methods.toArray(new Method[methods.size()]);
				}
				methods.add(m);
			}
		}
		return methods.toArray(new Method[methods.size()]);
	}
	
	/*
	 * Subroutine: Get Server Version String (w/out package)
	 */
	private String getVersionString() {
		plugin_DolphinSpleef plugin = plugin_DolphinSpleef.instance;
		String packageName = plugin.getServer().getClass().getPackage().getName();
		// Keeps the last dot-separated segment, so a server class in package a.b.abc yields "abc"
		// for the class names built above.
		String[] packageSplit = packageName.split("\\.");
		return packageSplit[packageSplit.length-1];
	}
}
