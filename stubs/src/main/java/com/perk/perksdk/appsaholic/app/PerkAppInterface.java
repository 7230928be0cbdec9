// Stand-in for the rewards SDK, an ad and rewards service that is not rebuilt here: the session's
// answers to the app.
package com.perk.perksdk.appsaholic.app;

import com.perk.perksdk.appsaholic.PerkUserInfo;

public interface PerkAppInterface {
	void onInit(boolean isSuccessful, String error);

	void onNotifiationsCount(boolean isSuccessful, int unreadNotification);

	void onSdkStatus(boolean isSuccessful, boolean state);

	void onUserInformation(boolean isSuccessful, PerkUserInfo userInfo);

	void onCountryList(boolean isSuccessful, String countryList);

	void onPublisherBalance(boolean isSuccessful, int prepaidPoints);

	void onPerkEvent(String message);
}
