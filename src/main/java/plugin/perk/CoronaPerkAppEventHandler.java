/*
 * Adapts the Perk SDK's app callbacks to the plugin's EventManager. Each callback forwards its
 * arguments to the matching dispatch method, which queues a Lua event. If no manager was supplied,
 * every callback does nothing.
 */
package plugin.perk;

import com.perk.perksdk.appsaholic.PerkUserInfo;
import com.perk.perksdk.appsaholic.app.PerkAppInterface;

class CoronaPerkAppEventHandler implements PerkAppInterface {
	private final String DELIMITER = "[perkSDKEventHandler]";
	
	private EventManager perkSDKEventManager;

	public CoronaPerkAppEventHandler(EventManager lperkSDKEventManager) {
		perkSDKEventManager = lperkSDKEventManager;
	}
	
	@Override
	public void onInit(boolean isSuccessful, String error) {
		if ( perkSDKEventManager != null) {
			// A non-empty error string makes the first argument false, so the Lua event reports
			// isError true with no data, even when isSuccessful is set. An empty string reports
			// isError false and passes isSuccessful as data.
			if(error.length() > 0){
				perkSDKEventManager.dispatchInitEvent(false, isSuccessful);
			}
			else if(error.length() == 0){
				perkSDKEventManager.dispatchInitEvent(true, isSuccessful);
			}
			// The loader is marked initialized after either branch, so a failed init still sets
			// the flag.
			LuaLoader.setInitialized();
		}
	}
	
	@Override
	public void onNotifiationsCount(boolean isSuccessful, int unreadNotification) {
		if ( perkSDKEventManager != null) {
			perkSDKEventManager.dispatchNotificationsEvent(isSuccessful, unreadNotification);
		}
	}

	@Override
	public void onSdkStatus(boolean isSuccessful, boolean state) {
		if ( perkSDKEventManager != null) {
			perkSDKEventManager.dispatchSdkStatusChangeEvent(isSuccessful, state);
		}
	}

	@Override
	public void onUserInformation(boolean isSuccessful, PerkUserInfo userInfo) {
		if ( perkSDKEventManager != null) {
			perkSDKEventManager.dispatchUserInformationEvent(isSuccessful, userInfo);
		}
	}
	
	@Override
	public void onCountryList(boolean isSuccessful, String countryList) {
		if ( perkSDKEventManager != null) {
			perkSDKEventManager.dispatchCountryListInfoEvent(isSuccessful, countryList);
		}
	}
	
	@Override
	public void onPublisherBalance(boolean isSuccessful, int prepaidPoints) {
		if(perkSDKEventManager != null) {
			perkSDKEventManager.dispatchPublisherBalanceEvent(isSuccessful, prepaidPoints);
		}
	}
	
	@Override
	public void onPerkEvent(String message) {
		if ( perkSDKEventManager != null) {
			perkSDKEventManager.dispatchOnPerkEvent(message);
		}
	}
}
