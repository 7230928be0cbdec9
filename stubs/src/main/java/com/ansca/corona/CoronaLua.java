// Stand-in for the Corona engine's Android host, an engine that is not rebuilt here: Lua helpers for
// listeners, references and events. A reference is never handed out twice, so a released one calls
// nothing.
package com.ansca.corona;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;

import com.naef.jnlua.LuaState;

public class CoronaLua {
	private static final Map<LuaState, Map<Integer, LuaValue>> refs = new WeakHashMap<LuaState, Map<Integer, LuaValue>>();
	private static int nextRef = 1;

	private static Map<Integer, LuaValue> refsOf(LuaState L) {
		if (!refs.containsKey(L)) {
			refs.put(L, new HashMap<Integer, LuaValue>());
		}
		return refs.get(L);
	}

	/** The value at index is a function, or a table with a function under eventName. */
	public static boolean isListener(LuaState L, int index, String eventName) {
		LuaValue v = L.get(index);
		return v.isfunction() || (v.istable() && v.get(eventName).isfunction());
	}

	public static int newRef(LuaState L, int index) {
		refsOf(L).put(nextRef, L.get(index));
		return nextRef++;
	}

	public static void deleteRef(LuaState L, int ref) {
		refsOf(L).remove(ref);
	}

	public static void newEvent(LuaState L, String name) {
		LuaTable event = new LuaTable();
		event.set("name", name);
		L.push(event);
	}

	/** Pops the event on top and calls the listener under ref with it. */
	public static void dispatchEvent(LuaState L, int ref, int nresults) {
		LuaValue event = L.pop();
		LuaValue listener = refsOf(L).get(ref);
		if (listener == null) {
			return;
		}
		if (listener.isfunction()) {
			listener.call(event);
		} else {
			listener.get(event.get("name")).call(listener, event);
		}
	}

	public static void pushHashtable(LuaState L, Hashtable<Object, Object> table) {
		LuaTable t = new LuaTable();
		for (Map.Entry<Object, Object> e : table.entrySet()) {
			t.set(CoerceJavaToLua.coerce(e.getKey()), CoerceJavaToLua.coerce(e.getValue()));
		}
		L.push(t);
	}
}
