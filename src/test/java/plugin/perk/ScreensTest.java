/*
 * Checks the screen and action calls, which PerkManager reports through onPerkEvent as the method
 * name plus its argument. They reach Lua as sdkEvent events with isError nil. Each pair in a seen
 * chunk runs two Lua names and expects the same SDK call twice.
 */
package plugin.perk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.luaj.vm2.Varargs;

/** The SDK's screens and actions, which come back to Lua as sdkEvents. */
public class ScreensTest extends LuaHarness {
	@Test
	public void portalIsShown() {
		assertEquals("sdkEvent nil \"showPortal\"; sdkEvent nil \"showPortal\"", seen("perk.openPortalView(); perk.showPortal()"));
	}

	@Test
	public void unclaimedPageIsShown() {
		assertEquals("sdkEvent nil \"claimNotificationPage\"; sdkEvent nil \"claimNotificationPage\"",
			seen("perk.openUnclaimedView(); perk.launchUnclaimedPage()"));
	}

	@Test
	public void prizePageIsShown() {
		assertEquals("sdkEvent nil \"showPrizePage\"; sdkEvent nil \"showPrizePage\"", seen("perk.openRewardsView(); perk.showPrizePage()"));
	}

	@Test
	public void loginViewReturnsOneWhenLoggedInAndShowsTheLoginPageWhenNot() {
		// While the user is logged in, both login calls return 1 and raise no event.
		assertEquals("", seen("a, b = perk.openLoginView(), perk.launchLoginPage()"));
		assertEquals(1, lua.get("a").toint());
		assertEquals(1, lua.get("b").toint());
		run("perk.logout()");
		assertEquals("sdkEvent nil \"launchLoginPage\"; sdkEvent nil \"launchLoginPage\"",
			seen("n = select('#', perk.openLoginView()) + select('#', perk.launchLoginPage())"));
		assertEquals(0, lua.get("n").toint());
	}

	@Test
	public void logoutLogsTheUserOut() {
		// checkboolean fails unless each result is a real boolean, not just a truthy value.
		Varargs loggedIn = run("local before = perk.isUserLoggedIn(); perk.logout(); return before, perk.isUserLoggedIn()");
		assertTrue(loggedIn.arg(1).checkboolean());
		assertFalse(loggedIn.arg(2).checkboolean());
	}

	@Test
	public void adUnitIsShownForItsPlacement() {
		assertEquals("sdkEvent nil \"showAdUnit level-end\"", seen("perk.showAds('level-end')"));
		// error() runs the call under pcall. The message is the exception's own, which
		// LuaState.wrap turns into a Lua error.
		assertEquals("ERROR: PerkManager.showAdUnit(placementId): placementId must not be empty", error("perk.showAds('')"));
		// A table given as the placement raises the argument-type message.
		assertEquals("'showAdUnit' expects parameter 1 to be a Lua string (placement ID)", error("perk.showAds({})"));
	}

	@Test
	public void surveysAreShownForTheirPlacement() {
		assertEquals("sdkEvent nil \"launchDataPoints main-menu\"", seen("perk.showSurvey('main-menu')"));
		assertEquals("ERROR: PerkManager.launchDataPoints(placementId): placementId must not be empty", error("perk.showSurvey('')"));
		// Calling with no argument passes nil, which gets the same type message.
		assertEquals("'launchDataPoints' expects parameter 1 to be a Lua string (placement ID)", error("perk.showSurvey()"));
	}
}
