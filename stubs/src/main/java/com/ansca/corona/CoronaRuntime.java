// Stand-in for the Corona engine's Android host, an engine that is not rebuilt here: one Lua runtime.
// Its require "a.b" makes the Java class a.b.LuaLoader and calls it with the module name, as Corona
// loads a plugin; run(file) tells the listeners added so far that it has loaded, then runs the file.
package com.ansca.corona;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

public class CoronaRuntime {
	static final Map<LuaState, CoronaRuntime> runtimes = new WeakHashMap<LuaState, CoronaRuntime>();
	private final LuaState luaState = new LuaState();

	CoronaRuntime() {
		runtimes.put(luaState, this);
		LuaTable searchers = luaState.getGlobals().get("package").get("searchers").checktable();
		searchers.set(searchers.length() + 1, new OneArgFunction() {
			@Override
			public LuaValue call(LuaValue name) {
				try {
					Class<?> loader = Class.forName(name.tojstring() + ".LuaLoader");
					return luaState.wrap((JavaFunction) loader.getDeclaredConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					return valueOf("\n\tno class '" + name + ".LuaLoader'");
				}
			}
		});
	}

	public LuaState getLuaState() {
		return luaState;
	}

	public void run(String file) {
		for (CoronaRuntimeListener listener : new ArrayList<CoronaRuntimeListener>(CoronaEnvironment.listeners)) {
			listener.onLoaded(this);
		}
		luaState.getGlobals().loadfile(file).call();
	}
}
