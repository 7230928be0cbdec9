// Stand-in for the Corona engine's Android host, an engine that is not rebuilt here: a task that
// runs with a runtime.
package com.ansca.corona;

public interface CoronaRuntimeTask {
	void executeUsing(CoronaRuntime runtime);
}
