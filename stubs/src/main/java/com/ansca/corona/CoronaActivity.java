// Stand-in for the Corona engine's Android host, an engine that is not rebuilt here: the app's activity.
// Once created it is the running activity and holds a runtime with a new Lua state; once destroyed,
// each runtime listener gets onExiting and no activity is running.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;

public class CoronaActivity extends Activity {
	private CoronaRuntime runtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		runtime = new CoronaRuntime();
		CoronaEnvironment.activity = this;
	}

	public CoronaRuntime getRuntime() {
		return runtime;
	}

	@Override
	protected void onDestroy() {
		for (CoronaRuntimeListener listener : CoronaEnvironment.listeners) {
			listener.onExiting(runtime);
		}
		CoronaEnvironment.listeners.clear();
		CoronaEnvironment.activity = null;
		super.onDestroy();
	}
}
