// Stand-in for the rewards SDK, an ad and rewards service that is not rebuilt here: what the app shows
// when a tracked event with a custom notification earns points.
package com.perk.perksdk;

public interface PerkCustomInterface {
	void showEarningDialog();

	void showReturnNotfication();
}
