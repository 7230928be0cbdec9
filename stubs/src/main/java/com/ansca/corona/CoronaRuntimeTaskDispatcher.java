// Stand-in for the Corona engine's Android host, an engine that is not rebuilt here: it posts tasks to
// the main looper, where each runs with the runtime of the given Lua state.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

import com.naef.jnlua.LuaState;

public class CoronaRuntimeTaskDispatcher {
	private final LuaState luaState;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CoronaRuntimeTaskDispatcher(LuaState L) {
		luaState = L;
	}

	public void send(final CoronaRuntimeTask task) {
		handler.post(new Runnable() {
			public void run() {
				task.executeUsing(CoronaRuntime.runtimes.get(luaState));
			}
		});
	}
}
