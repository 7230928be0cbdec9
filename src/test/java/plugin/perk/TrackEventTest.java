/*
 * Checks trackEvent, whose custom path answers through PerkCustomInterface with the account's
 * points and text, and checks claimNotification.
 */
package plugin.perk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** trackEvent and claimNotification. */
public class TrackEventTest extends LuaHarness {
	@Test
	public void customNotificationsComeBackForTheEarningAndTheReturn() {
		// The first call shows the earning dialog and the repeat shows the return notification,
		// yet both must yield the same event.
		assertEquals("trackEvent nil {notification_text=\"Level up!\", point_earned=\"25\"}; "
			+ "trackEvent nil {notification_text=\"Level up!\", point_earned=\"25\"}",
			seen("perk.trackEvent('level-up', true); perk.trackEvent('level-up', true)"));
	}

	@Test
	public void withoutCustomNotificationTheSdkTracksTheEvent() {
		assertEquals("sdkEvent nil \"trackEvent level-up\"", seen("perk.trackEvent('level-up', false)"));
	}

	@Test
	public void trackEventNeedsAnIdAndABoolean() {
		assertEquals("'trackEvent' expects parameter 1 to be a Lua string (EVENT ID)", error("perk.trackEvent(nil, true)"));
		// The double space in the message is part of what must match.
		assertEquals("'trackEvent' expects parameter 2 to be a boolean  (custom notification)", error("perk.trackEvent('level-up')"));
	}

	@Test
	public void claimTakesTheLastTrackedEventAndNothingBeforeOne() {
		assertEquals("", seen("perk.claimNotification()"));
		// The claim must name level-up, the last tracked event, and not other.
		run("perk.trackEvent('other', false); perk.trackEvent('level-up', true)");
		assertEquals("sdkEvent nil \"claimPoints level-up\"", seen("perk.claimNotification()"));
	}
}
