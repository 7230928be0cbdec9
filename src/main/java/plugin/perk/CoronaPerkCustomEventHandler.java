/*
 * Turns the Perk SDK's earning-dialog and return-notification callbacks into Lua events through
 * the shared EventManager, which reads the point and notification text itself; without a manager
 * both callbacks do nothing.
 */
package plugin.perk;

import com.perk.perksdk.PerkCustomInterface;

class CoronaPerkCustomEventHandler implements PerkCustomInterface {
	private EventManager perkCustomEventManager;
	private String eventId = "";
	
	public CoronaPerkCustomEventHandler(
		EventManager lperkCustomEventManager, 
		String lEventId) {
		
		eventId = lEventId;
		perkCustomEventManager = lperkCustomEventManager;
	}

	@Override
	public void showEarningDialog() {
		if(perkCustomEventManager != null){
			perkCustomEventManager.dispatchEarningDialogEvent();
		}	
	}

	@Override
	public void showReturnNotfication() {
		if(perkCustomEventManager != null){
			perkCustomEventManager.dispatchReturnNotificationEvent();
		}
	}

}
