/*
 * Builds Lua event tables named perkRequest from Perk SDK results and queues them onto the Corona
 * runtime. Each public dispatch method wraps its arguments in a private GenericEvent.
 * dispatchEvent then schedules a task that creates the table, sets provider, lets the event add
 * phase, isError and data, and calls the registered listener. setUp stores the dispatcher and
 * listener reference that every later dispatch relies on; until it runs, events are logged and
 * dropped. Most events report isError as the negation of the SDK's success flag.
 */
package plugin.perk;

import android.util.Log;

import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.LuaState;
import com.perk.perksdk.appsaholic.PerkManager;
import com.perk.perksdk.appsaholic.PerkUserInfo;

import java.util.Hashtable;

public class EventManager {

	private static final String PROVIDER_NAME = "perk" ;

	// for perkRequest event
	private static final String PERK_REQUEST = "perkRequest" ;
	/**
	 * The phase strings go into the event's phase field and tell the Lua listener which request
	 * the event answers.
	 */
	private static final String PHASE_INIT = "init" ;
	private static final String PHASE_NOTIFICATIONS = "fetchUnclaimedAchievements" ;
	private static final String PHASE_SDK_STATUS = "toggleStatus" ;
	private static final String PHASE_COUNTRY_LIST = "fetchSupportedCountries" ;	
	private static final String PHASE_USER_INFORMATION = "fetchUserInfo" ;
	private static final String PHASE_PUBLISHER_BALANCE = "fetchDeveloperBalance" ;
	private static final String PHASE_EARNING = "trackEvent" ;
	private static final String PHASE_RETURN = "trackEvent" ;
	private static final String PHASE_CALLBACKS = "sdkEvent" ;
	
	private static final String KEY_PHASE = "phase" ;
	private static final String KEY_DATA = "data" ;
	
	private static final String KEY_USER_ID = "userid" ;
	private static final String KEY_USER_EMAIL = "useremail" ;
	private static final String KEY_USER_FIRST_NAME = "user_first_name" ;
	private static final String KEY_USER_LAST_NAME = "user_last_name" ;
	private static final String KEY_USER_PROFILE_IMAGE_URL = "profile_image_url" ;
	private static final String KEY_USER_AVAILABLE_POINTS = "available_points" ;
	private static final String KEY_USER_PENDING_POINTS = "pending_points" ;
	
	
	/**
	 * Null until setUp runs; while it stays null, dispatchEvent logs a warning and drops the
	 * event.
	 */
	private CoronaRuntimeTaskDispatcher dispatcher = null;
	/**
	 * Lua reference of the listener function handed to CoronaLua.dispatchEvent; -1 until setUp
	 * supplies one.
	 */
	private int listener = -1 ;

	private class InitEvent implements GenericEvent {

		private boolean init;
		private boolean apiStatus;

		public InitEvent(boolean apistatus,boolean isinit) {
			init = isinit;
			apiStatus = apistatus;
		}

		public void pushValues(LuaState L, int index) {
			L.pushString(PHASE_INIT);
			L.setField(index, KEY_PHASE);
			// On failure only isError=true is set and data is left absent; on success
			// isError=false and data carries the init flag.
			if(!apiStatus){
			L.pushBoolean(true);
			L.setField(index, "isError");
			}
			else{
			L.pushBoolean(false);
			L.setField(index, "isError");
			L.pushBoolean(init);
			L.setField(index, KEY_DATA);
			}
		}

	}
	
	private class NotificationCountEvent implements GenericEvent {

		private int notificationsCount;
		private boolean apiStatus;

		public NotificationCountEvent(boolean apistatus,int notifications) {
			notificationsCount = notifications;
			apiStatus = apistatus;
		}

		public void pushValues(LuaState L, int index) {
			L.pushString(PHASE_NOTIFICATIONS);
			L.setField(index, KEY_PHASE);
			L.pushBoolean(!apiStatus);
			L.setField(index, "isError");
			L.pushInteger(notificationsCount);
			L.setField(index, KEY_DATA);
		}

	}

	private class SdkStatusChangeEvent implements GenericEvent {

		private boolean apiStatus;
		private boolean sdkStatus;

		public SdkStatusChangeEvent(boolean isSuccess, boolean sdkstatus) {
			sdkStatus = sdkstatus;
			apiStatus = isSuccess;
		}

		public void pushValues(LuaState L, int index) {
			L.pushString(PHASE_SDK_STATUS);
			L.setField(index, KEY_PHASE);
			L.pushBoolean(!apiStatus);
			L.setField(index, "isError");
			L.pushBoolean(sdkStatus);
			L.setField(index, KEY_DATA);
		}

	}

	private class CountryListInfoEvent implements GenericEvent {
		
		private boolean apiStatus;
		/**
		 * Filled once at construction by splitting on commas. For example, "US,CA" yields two
		 * entries, while an empty list yields one empty string, so data becomes a one-entry table
		 * rather than an empty one.
		 */
		private String Countries[];
		private String countryList;

		public CountryListInfoEvent(boolean apistatus, String country_list) {
			apiStatus = apistatus;
			countryList = country_list;
			Countries = country_list.split(",");
		}

		public void pushValues(LuaState L, int index) {
			L.pushBoolean(!apiStatus);
			L.setField(index, "isError");
			L.pushString(PHASE_COUNTRY_LIST);
			L.setField(index, KEY_PHASE);
			Hashtable<Object, Object> datatable = 
				new Hashtable<Object, Object>();
			// Keys start at 1 so Lua sees a 1-based sequence: Countries[0] goes to key 1,
			// Countries[1] to key 2.
			for(int i=1; i<Countries.length+1; i++) {
				datatable.put(i, Countries[i-1]);
			}
			CoronaLua.pushHashtable(L, datatable);
			L.setField(index, KEY_DATA);
		}
	}
	
	private class UserInformationEvent implements GenericEvent {
		
		private boolean apiStatus;
		private String userId = "";
		private String userEmail = "";
		private String firstName = "";
		private String lastName = "";
		private String profileImageUrl = "";
		private int availablePoints = 0;
		private int pendingPoints = 0;

		public UserInformationEvent(boolean apistatus, PerkUserInfo userInfo) {
			apiStatus = apistatus;
			// Fields keep their empty-string and zero defaults unless a non-null userInfo arrived
			// with success, so a null userInfo still yields a data table of empty strings and zero
			// points.
			if(userInfo != null && apiStatus) {
				userId = userInfo.getUserId();
				userEmail = userInfo.getUserEmail();
				firstName = userInfo.getUserFirstName();
				lastName = userInfo.getUserLastName();
				profileImageUrl = userInfo.getUserProfileImageUrl();
				availablePoints = userInfo.getUserAvailablePoints();
				pendingPoints = userInfo.getUserPendingPoints();
			}
		}

		public void pushValues(LuaState L, int index) {
			L.pushString(PHASE_USER_INFORMATION);
			L.setField(index, KEY_PHASE);
			L.pushBoolean(!apiStatus);
			L.setField(index, "isError");
			Hashtable<Object, Object> datatable = 
					new Hashtable<Object, Object>();
			datatable.put("id", userId);
			datatable.put("email", userEmail);
			datatable.put("first_name", firstName);
			datatable.put("last_name", lastName);
			datatable.put("profile_image", profileImageUrl);
			// Points are sent as decimal strings, not Lua numbers; for example, 1500 becomes
			// "1500".
			datatable.put(KEY_USER_AVAILABLE_POINTS, Integer.toString(availablePoints));
			datatable.put(KEY_USER_PENDING_POINTS, Integer.toString(pendingPoints));
			CoronaLua.pushHashtable(L, datatable);
			L.setField(index, KEY_DATA);
		}
	}
	
	private class PublisherBalanceEvent implements GenericEvent {
		
		private int publisherBalance;
		private boolean apiStatus;
		
		public PublisherBalanceEvent(boolean apistatus, int pubBalance) {
			publisherBalance = pubBalance;
			apiStatus = apistatus;
		}
		
		public void pushValues(LuaState L, int index) {
			L.pushString(PHASE_PUBLISHER_BALANCE);
			L.setField(index, KEY_PHASE);
			L.pushBoolean(!apiStatus);
			L.setField(index, "isError");
			L.pushInteger(publisherBalance);
			L.setField(index, KEY_DATA);

		}
	}
	
	/**
	 * Shares its data layout and phase string with ReturnNotificationEvent, because PHASE_EARNING
	 * and PHASE_RETURN are both trackEvent; the Lua listener cannot tell the two apart by phase or
	 * data.
	 */
	private class EarningDialogEvent implements GenericEvent {
		
		private String earnedPoints;
		private String earnedFor;
		
		public EarningDialogEvent(String eventPoints, String eventText){
			earnedPoints = eventPoints;
			earnedFor = eventText;
		}
		
		@Override
		public void pushValues(LuaState L, int index) {
			L.pushString(PHASE_EARNING );
			L.setField(index, KEY_PHASE);
			Hashtable<Object, Object> datatable = 
				new Hashtable<Object, Object>();
			datatable.put("point_earned", earnedPoints);
			datatable.put("notification_text", earnedFor);
			CoronaLua.pushHashtable(L, datatable);
			L.setField(index, KEY_DATA);
		}
		
	}
	
	private class ReturnNotificationEvent implements GenericEvent{
		
		private String earnedPoints;
		private String earnedFor;
		
		public ReturnNotificationEvent(String eventPoints, String eventText){
			earnedPoints = eventPoints;
			earnedFor = eventText;
		}
		
		@Override
		public void pushValues(LuaState L, int index) {
			L.pushString(PHASE_RETURN);
			L.setField(index, KEY_PHASE);
			Hashtable<Object, Object> datatable = 
				new Hashtable<Object, Object>();
			datatable.put("point_earned", earnedPoints);
			datatable.put("notification_text", earnedFor);
			CoronaLua.pushHashtable(L, datatable);
			L.setField(index, KEY_DATA);
		}
		
	}
	
	/**
	 * Carries the raw SDK message string as data, with no isError field.
	 */
	private class OnPerkEvent implements GenericEvent {
		
		private String perkEvent;
		
		public OnPerkEvent(String message){
			perkEvent = message;
		}
		
		@Override
		public void pushValues(LuaState L, int index) {
			L.pushString(PHASE_CALLBACKS);
			L.setField(index, KEY_PHASE);
			L.pushString(perkEvent);
			L.setField(index, KEY_DATA);
		}
		
	}
	
	/**
	 * Implementations write their fields into the table at index. Each push followed by setField
	 * stores one field and pops the pushed value, leaving the stack as it was found.
	 */
	private interface GenericEvent {
		public void pushValues(LuaState L, int index);
	}

	private void dispatchEvent(GenericEvent event) {
		// The listener is copied now, so a later setUp does not change where an already queued
		// event is delivered.
		final int eListener = listener ;
		
		// The task runs later, when the dispatcher hands it to the Corona runtime, and only then
		// touches the LuaState.
		CoronaRuntimeTask task = new CoronaRuntimeTask() {
			public void executeUsing(CoronaRuntime runtime) {
				try{
				LuaState L = runtime.getLuaState();
				CoronaLua.newEvent(L, PERK_REQUEST);
				// newEvent leaves the table on top; its absolute index stays valid while values
				// are pushed above it.
				int index = L.getTop();
				L.pushString(PROVIDER_NAME);
				L.setField(index, "provider");
				event.pushValues(L, index);
				// Zero requested results, so any values the listener returns are discarded.
				CoronaLua.dispatchEvent(L, eListener, 0);
				}
				catch (Exception ex) {
					// Any failure while building or delivering the event is printed and swallowed,
					// so it does not propagate into the runtime task.
					ex.printStackTrace();
				}
			}
		};
		if (dispatcher != null) {
			dispatcher.send(task);
		} else {
			Log.w(PROVIDER_NAME, "dispatcher is null - can't fire event");
		}
	}

	/**
	 * Must run before any dispatch for events to be delivered; l is the listener reference later
	 * passed to CoronaLua.dispatchEvent.
	 */
	public void setUp(CoronaRuntimeTaskDispatcher d, int l) {
		Log.w(PROVIDER_NAME, "setUp adding dispatcher and listener");
		dispatcher = d;
		listener = l;
	}
	
	public void dispatchInitEvent(boolean apiStatus, boolean init) {
		GenericEvent event = new InitEvent(apiStatus, init);
		dispatchEvent(event);
	}
	
	public void dispatchNotificationsEvent(boolean apiStatus, int notifications) {
		GenericEvent event = new NotificationCountEvent(apiStatus ,notifications);
		dispatchEvent(event);
	}
	
	public void dispatchSdkStatusChangeEvent(boolean apiStatus, boolean sdkStatus) {
		GenericEvent event = new SdkStatusChangeEvent(apiStatus, sdkStatus);
		dispatchEvent(event);
	}
	
	public void dispatchCountryListInfoEvent(boolean apiStatus, String countryList) {
		GenericEvent event = new CountryListInfoEvent(apiStatus, countryList);
		dispatchEvent(event);
	}
	
	public void dispatchPublisherBalanceEvent(boolean apiStatus, int pubBalance) {
		GenericEvent event = new PublisherBalanceEvent(apiStatus, pubBalance);
		dispatchEvent(event);
	}
	
	public void dispatchUserInformationEvent(boolean apiStatus, PerkUserInfo userInfo) {
		// A failed user-info request produces no event at all, unlike the other dispatch methods,
		// which send an event with isError set.
		if(apiStatus) {
			GenericEvent event = new UserInformationEvent(apiStatus, userInfo);
			dispatchEvent(event);
		}
	}
	
	public void dispatchOnPerkEvent(String message){
		GenericEvent event = new OnPerkEvent(message);
		dispatchEvent(event);
	}
	
	public void dispatchEarningDialogEvent() {
		// Point and notification text are read from PerkManager at dispatch time rather than
		// passed in by the callback, so they reflect the SDK's state at that moment.
		String earnedPoints = PerkManager.getPointsText();
		String earnedFor = PerkManager.getNotificationText();
		GenericEvent event = new EarningDialogEvent(earnedPoints, earnedFor);
		dispatchEvent(event);
	}
	
	public void dispatchReturnNotificationEvent() {
		String earnedPoints = PerkManager.getPointsText();
		String earnedFor = PerkManager.getNotificationText();
		GenericEvent event = new ReturnNotificationEvent(earnedPoints, earnedFor);
		dispatchEvent(event);
	}

}
