// Stand-in for the rewards SDK, an ad and rewards service that is not rebuilt here: it shows no
// screens, and each screen or action call reports itself through the session's onPerkEvent as its
// method name and argument. It answers from an account, the properties file named by the system
// property perk.account, read when a session starts (none named: an empty account).
package com.perk.perksdk.appsaholic;

import android.content.Context;

import com.perk.perksdk.PerkCustomInterface;
import com.perk.perksdk.appsaholic.app.PerkAppInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public class PerkManager {
	private static Properties account = new Properties();
	private static PerkAppInterface session;
	private static boolean loggedOut;
	private static boolean sdkStatus;
	private static final Set<String> unclaimed = new HashSet<String>();
	private static String pointsText = "";
	private static String notificationText = "";

	/** Answers onInit(true, "") for the account's api_key; only then does the session answer calls. */
	public static void startSession(Context context, PerkAppInterface handler, String apiKey) {
		account = new Properties();
		String file = System.getProperty("perk.account");
		if (file != null) {
			try (InputStream in = new FileInputStream(file)) {
				account.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("can't read the account " + file, e);
			}
		}
		loggedOut = false;
		sdkStatus = true;
		unclaimed.clear();
		boolean accepted = apiKey.equals(account.getProperty("api_key"));
		session = accepted ? handler : null;
		handler.onInit(accepted, accepted ? "" : "invalid api key");
	}

	private static void report(String call) {
		if (session != null) {
			session.onPerkEvent(call.trim());
		}
	}

	private static int number(String key) {
		return Integer.parseInt(account.getProperty(key, "0"));
	}

	public static void showPortal(Context context) {
		report("showPortal");
	}

	public static void claimNotificationPage(Context context) {
		report("claimNotificationPage");
	}

	public static void showPrizePage(Context context) {
		report("showPrizePage");
	}

	public static void launchLoginPage(Context context, String from) {
		report("launchLoginPage " + from);
	}

	public static void showAdUnit(Context context, String placementId) {
		report("showAdUnit " + placementId);
	}

	public static void launchDataPoints(Context context, String placementId) {
		report("launchDataPoints " + placementId);
	}

	public static boolean getIsUserLoggedIn(Context context) {
		return account.getProperty("user.id") != null && !loggedOut;
	}

	public static void logoutUser(Context context) {
		loggedOut = true;
		report("logoutUser");
	}

	public static void getUserInfo(Context context) {
		if (session != null) {
			boolean in = getIsUserLoggedIn(context);
			session.onUserInformation(in, in ? new PerkUserInfo(account) : null);
		}
	}

	public static void getCountriesList(Context context) {
		if (session != null) {
			session.onCountryList(true, account.getProperty("countries", ""));
		}
	}

	public static void getPublisherAvailablePoints(Context context) {
		if (session != null) {
			session.onPublisherBalance(true, number("publisher_points"));
		}
	}

	/** Reports the balance as getPublisherAvailablePoints does, and returns it. */
	public static int updatePublisherAvailablePoints(Context context) {
		getPublisherAvailablePoints(context);
		return number("publisher_points");
	}

	public static void fetchNotificationsCount(Context context) {
		if (session != null) {
			session.onNotifiationsCount(true, number("unclaimed"));
		}
	}

	public static void toggleSdkStatus(Context context) {
		sdkStatus = !sdkStatus;
		if (session != null) {
			session.onSdkStatus(true, sdkStatus);
		}
	}

	/** With a custom notification, a repeat of an event before its claim gets the return notification. */
	public static void trackEvent(Context context, String eventId, boolean custom, PerkCustomInterface notification) {
		pointsText = account.getProperty("event." + eventId + ".points", "");
		notificationText = account.getProperty("event." + eventId + ".text", "");
		if (!custom) {
			report("trackEvent " + eventId);
		} else if (unclaimed.add(eventId)) {
			notification.showEarningDialog();
		} else {
			notification.showReturnNotfication();
		}
	}

	public static void claimPoints(Context context, String eventId) {
		unclaimed.remove(eventId);
		report("claimPoints " + eventId);
	}

	public static String getPointsText() {
		return pointsText;
	}

	public static String getNotificationText() {
		return notificationText;
	}
}
