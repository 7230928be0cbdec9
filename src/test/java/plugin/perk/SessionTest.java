/*
 * Checks the module that require returns, the event that init raises, and that ending the activity
 * drops an event still queued.
 */
package plugin.perk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.luaj.vm2.LuaValue;

/** Loading the plugin, init and exit. */
public class SessionTest extends LuaHarness {
	@Test
	public void requireGivesAllTwentyOneFunctions() {
		String[] names = { "init", "openPortalView", "showPortal", "openUnclaimedView", "launchUnclaimedPage",
			"openRewardsView", "showPrizePage", "openLoginView", "launchLoginPage", "isUserLoggedIn", "logout",
			"trackEvent", "claimNotification", "fetchUnclaimedAchievements", "toggleStatus", "fetchUserInfo",
			"fetchSupportedCountries", "fetchDeveloperBalance", "updatePublisherAvailablePoints", "showAds",
			"showSurvey" };
		LuaValue perk = lua.get("perk");
		for (String name : names) {
			assertTrue(name, perk.get(name).isfunction());
		}
		// Counting every key with pairs proves the table holds these 21 functions and nothing
		// more.
		assertEquals(names.length, run("local n = 0; for _ in pairs(perk) do n = n + 1 end; return n").toint(1));
	}

	@Test
	public void initWithTheAccountsKeyStartsTheSession() {
		// The harness has already run init once. seen clears that event, so only this second
		// init's event counts.
		assertEquals("init false true", seen("perk.init('test-key', function(e) events[#events + 1] = e end)"));
		LuaValue init = lua.get("events").get(1);
		assertEquals("perkRequest", init.get("name").tojstring());
		assertEquals("perk", init.get("provider").tojstring());
	}

	@Test
	public void initWithARefusedKeyIsAnErrorWithoutData() {
		// startSession accepts only the account's api_key, so a wrong key gives isError true and
		// nil data.
		assertEquals("init true nil", seen("perk.init('wrong-key', function(e) events[#events + 1] = e end)"));
	}

	@Test
	public void initWithoutAStringKeyRaises() {
		assertEquals("'init' expects parameter 1 to be a Lua string (API KEY)", error("perk.init(42)"));
	}

	@Test
	public void exitReleasesTheListenerOfAQueuedEvent() {
		// call() skips run's looper idle, so the task that toggleStatus queued is still pending
		// when the activity is destroyed.
		lua.load("events = {}; perk.toggleStatus()").call();
		app.destroy();
		// Setting app to null keeps stop() from destroying it a second time.
		app = null;
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, lua.get("events").length());
	}
}
