// The start: does the Corona host's part, and no more, for the Lua file named by -Dscript. It builds
// a CoronaActivity, has its runtime run the file, idles the main looper until no task is left, and
// destroys the activity. Its name keeps it out of the plain test run.
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RunExample {
	@Test
	public void run() {
		// setup() runs onCreate, so the runtime and its Lua state exist before the script runs.
		ActivityController<CoronaActivity> app = Robolectric.buildActivity(CoronaActivity.class).setup();
		// Without -Dscript, example/main.lua is run, relative to the working directory.
		app.get().getRuntime().run(System.getProperty("script", "example/main.lua"));
		// Events the script queued wait on the main looper until it is idled.
		shadowOf(Looper.getMainLooper()).idle();
		app.destroy();
	}
}
