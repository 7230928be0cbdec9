/*
 * Checks what the plugin's fetch calls hand the Lua listener by comparing the string that
 * LuaHarness.seen builds from one chunk's events. The data values, such as 3 or 900, come from the
 * test account file.
 */
package plugin.perk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** What the SDK answers about the account. */
public class FetchTest extends LuaHarness {
	@Test
	public void unclaimedCountArrives() {
		assertEquals("fetchUnclaimedAchievements false 3", seen("perk.fetchUnclaimedAchievements()"));
	}

	@Test
	public void toggleStatusReportsTheNewState() {
		// PerkManager.startSession sets the status to true, so the first toggle reports false and
		// the second reports true.
		assertEquals("toggleStatus false false; toggleStatus false true", seen("perk.toggleStatus(); perk.toggleStatus()"));
	}

	@Test
	public void userInfoArrivesWithPointsAsStringsAndNotWhenLoggedOut() {
		// Points arrive as quoted strings. The keys print sorted because text() gathers them in a
		// TreeMap.
		assertEquals("fetchUserInfo false {available_points=\"150\", email=\"ann@example.com\", first_name=\"Ann\", "
			+ "id=\"7\", last_name=\"Lee\", pending_points=\"20\", profile_image=\"http://localhost/ann.png\"}",
			seen("perk.fetchUserInfo()"));
		run("perk.logout()");
		// Once the user is logged out, the listener gets no event at all.
		assertEquals("", seen("perk.fetchUserInfo()"));
	}

	@Test
	public void countriesArriveAsAnArrayInOrder() {
		assertEquals("fetchSupportedCountries false {1=\"US\", 2=\"CA\", 3=\"GB\"}", seen("perk.fetchSupportedCountries()"));
		// c[4] must be nil, or the concatenation would not end at GB.
		assertEquals("US CA GB", run("local c = events[1].data; return c[1] .. ' ' .. c[2] .. ' ' .. c[3] .. (c[4] or '')").tojstring(1));
	}

	@Test
	public void developerBalanceArrives() {
		assertEquals("fetchDeveloperBalance false 900", seen("perk.fetchDeveloperBalance()"));
	}

	@Test
	public void updatingTheBalanceReportsItAndReturnsIt() {
		// The braces gather every return value, so the next line proves there is exactly one, 900.
		assertEquals("fetchDeveloperBalance false 900", seen("points = {perk.updatePublisherAvailablePoints()}"));
		assertEquals("900", run("return table.concat(points, ' ')").tojstring(1));
	}
}
