// Stand-in for the rewards SDK, an ad and rewards service that is not rebuilt here: the logged-in user,
// read from the account's user.* keys.
package com.perk.perksdk.appsaholic;

import java.util.Properties;

public class PerkUserInfo {
	private final Properties account;

	PerkUserInfo(Properties account) {
		this.account = account;
	}

	public String getUserId() {
		return account.getProperty("user.id");
	}

	public String getUserEmail() {
		return account.getProperty("user.email");
	}

	public String getUserFirstName() {
		return account.getProperty("user.first_name");
	}

	public String getUserLastName() {
		return account.getProperty("user.last_name");
	}

	public String getUserProfileImageUrl() {
		return account.getProperty("user.profile_image");
	}

	public int getUserAvailablePoints() {
		return Integer.parseInt(account.getProperty("user.available_points", "0"));
	}

	public int getUserPendingPoints() {
		return Integer.parseInt(account.getProperty("user.pending_points", "0"));
	}
}
