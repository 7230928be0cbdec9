package plugin.perk;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.TreeMap;

/**
 * Starts the host as Corona does, requires the plugin from Lua as `perk` and inits it with the test
 * account's key; the listener collects its events in the Lua array `events`.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LuaHarness {
	ActivityController<CoronaActivity> app;
	Globals lua;

	@Before
	public void start() {
		// Set before init below, because the session reads the account file when it starts.
		System.setProperty("perk.account", "src/test/resources/account.properties");
		app = Robolectric.buildActivity(CoronaActivity.class).setup();
		// The tests share these globals with the runtime, so they see the globals that chunks set.
		lua = app.get().getRuntime().getLuaState().getGlobals();
		// Every test begins with a fresh activity, a plugin inited with the accepted key, and an
		// empty events array.
		run("events = {}; perk = require 'plugin.perk'; perk.init('test-key', function(e) events[#events + 1] = e end)");
	}

	@After
	public void stop() {
		// A test that destroys the app itself sets it to null, so it is not destroyed twice.
		if (app != null) {
			app.destroy();
		}
	}

	/** Runs the chunk, then every task that it queued; returns what the chunk returns. */
	Varargs run(String chunk) {
		Varargs result = lua.load(chunk).invoke();
		// Plugin events are posted to the main looper, so idling lets them reach the listener
		// before the result is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/** Forgets the events so far, runs the chunk and returns the events that it brought, each as
	 * "phase isError data", strings quoted. */
	String seen(String chunk) {
		// The reset runs in the same chunk, so events from init or from earlier runs are not
		// counted.
		run("events = {}; " + chunk);
		LuaValue events = lua.get("events");
		StringBuilder out = new StringBuilder();
		for (int i = 1; i <= events.length(); i++) {
			LuaValue e = events.get(i);
			out.append(i > 1 ? "; " : "").append(e.get("phase")).append(' ').append(e.get("isError")).append(' ')
				.append(text(e.get("data")));
		}
		return out.toString();
	}

	private static String text(LuaValue v) {
		if (v.istable()) {
			TreeMap<String, String> fields = new TreeMap<String, String>();
			// A TreeMap sorts keys as strings, which keeps the output stable; with ten or more
			// array entries "10" sorts before "2".
			for (LuaValue k = v.next(LuaValue.NIL).arg1(); !k.isnil(); k = v.next(k).arg1()) {
				fields.put(k.tojstring(), text(v.get(k)));
			}
			return fields.toString();
		}
		// Quoting tells a string from a number, e.g. "900" from 900.
		return v.type() == LuaValue.TSTRING ? '"' + v.tojstring() + '"' : v.tojstring();
	}

	/** Runs the call under pcall and returns its error message. */
	String error(String call) {
		Varargs result = run("return pcall(function() " + call + " end)");
		// The call must fail; pcall gives false and then the message.
		assertFalse(result.arg1().toboolean());
		return result.arg(2).tojstring();
	}
}
