// Stand-in for the Corona engine's Android host, an engine that is not rebuilt here: what a plugin hears
// of a runtime's life. This stand-in calls onLoaded and onExiting.
package com.ansca.corona;

public interface CoronaRuntimeListener {
	void onLoaded(CoronaRuntime runtime);

	void onStarted(CoronaRuntime runtime);

	void onSuspended(CoronaRuntime runtime);

	void onResumed(CoronaRuntime runtime);

	void onExiting(CoronaRuntime runtime);
}
