/*
 * Exposes the PerkManager SDK on Android as a Corona Lua library. Corona calls invoke with the
 * library name, which registers one NamedJavaFunction wrapper per Lua function; each wrapper
 * supplies the Lua-visible name and delegates to a public method of this class. Those methods read
 * and check Lua arguments on the calling thread, then mostly post the SDK call to the activity's
 * UI thread, so they usually return no values and any result arrives later. init stores the key,
 * pins the optional Lua listener as a registry reference handed to the shared EventManager, and
 * starts the session. The runtime listener callbacks supply the task dispatcher and release the
 * listener reference on exit.
 */
package plugin.perk;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.LuaType;
import com.naef.jnlua.NamedJavaFunction;
import com.perk.perksdk.appsaholic.PerkManager;

/**
 * Acts both as the library loader Corona invokes and as a runtime listener, so one instance owns
 * the listener reference, the dispatcher and the event handlers that every wrapper shares.
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener 
{


private static String lAppKey = "" ;      						// PerkManager API Key
private static String listenerName = "";							// Corona listener
private static String listenerFunction = "" ;					// Corona call back function

private LuaState       luaState = null;
/**
 * Key taken from init's first argument. The session runnable reads this field when it runs on the
 * UI thread, so if init is called twice before the first runnable runs, both sessions start with
 * the newer key.
 */
private String         APP_KEY;
/**
 * Lua registry reference to the listener passed to init; -1 means no listener has been stored, and
 * onExiting sets it back to that value.
 */
private int            fListener = -1;

/**
 * Queues work onto the Corona runtime's Lua thread. It is created in onLoaded, or by init when
 * init receives a listener before onLoaded has run.
 */
CoronaRuntimeTaskDispatcher taskDispatcher;

// Corona
private static final String EVENT_NAME = "corona_perksdk_event"; // Lua listener event name. DO NOT CHANGE

/**
 * Shared by the app event handler and every per-event custom handler; init gives it the dispatcher
 * and the listener reference.
 */
private EventManager 				  eManager;
/**
 * Event id from the latest trackEvent, written on the UI thread. claimNotification claims this id,
 * and while it is still empty no claim is made.
 */
private String         					mEventId = "" ;
private CoronaPerkAppEventHandler		eHandler;
/**
 * Replaced on each trackEvent call by a handler bound to that call's event id.
 */
private CoronaPerkCustomEventHandler	customHandler;

private static boolean  hasInitialized = false;



	/** <p>Plugin supported methods.  All methods are case-sensitive </p>
	 * <ol>
	 * <li>init: starts the PerkSDK session with the given API key and optional listener
	 * <li>openPortalView: opens the default portal view
	 * <li>openUnclaimedView: opens the default unclaimed view
	 * <li>openLoginView: opens the default login view
	 * <li>openRewardsView: opens the default rewards view
	 * <li>showPortal: opens the default portal view
	 * <li>trackEvent: tracks the given event id
	 * <li>launchUnclaimedPage: opens the default unclaimed view
	 * <li>launchLoginPage: opens the default login view
	 * <li>showAds: opens the ad unit for the given placement id
	 * <li>showSurvey: opens the surveys view for the given placement id
	 * <li>showPrizePage: opens the rewards view 
	 * <li>isUserLoggedIn: returns a boolean on whether the user is logged in or not
	 * <li>fetchDeveloperBalance: requests the publisher's available points
	 * <li>updatePublisherAvailablePoints: updates the publisher's available points
	 * <li>logout: forces the user to logout of their account
	 * <li>fetchUnclaimedAchievements: requests the number of unclaimed notifications for the current user
	 * <li>claimNotification: claims the points of the last tracked event
	 * <li>toggleStatus: toggles the current state of the SDK
	 * <li>fetchUserInfo: requests the current user's information
	 * <li>fetchSupportedCountries: requests the list of supported countries
	 * </ol>
	 */
@SuppressWarnings("unused") // this line removes warnings when compiling 
public LuaLoader()
{
	// Starts with no listener, so an onExiting before any successful init has no stored reference
	// to release.
	fListener = -1;
	// Set up the event manager
	eManager = new EventManager();
	
	// Set up the app event handler
	eHandler = new CoronaPerkAppEventHandler(eManager);

	// Registers for runtime callbacks so that onLoaded can build the dispatcher and onExiting can
	// free the listener reference.
	CoronaEnvironment.addRuntimeListener(this);
}

public static void setInitialized()
{
	// Sets the class-wide flag; nothing shown here clears it again, so it stays true for the rest
	// of the process.
	hasInitialized = true;
}

// ------------------------------------------------------------------------------------------------------------------
// METHODS THAT CORONA PROXY NEEDS TO SHADOW // DO NOT MODIFY THIS BLOCK
// NOTE: Update new methods here
// ------------------------------------------------------------------------------------------------------------------

/**
 * Note that Lua libraries should be implemented as functions, rather than classes.
 */
@Override
public int invoke(LuaState L)
{
    
    // One wrapper per Lua function. A method below that has no wrapper in this array cannot be
    // called from Lua, and two wrappers may reach the same SDK call under different names.
    NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
        // Set up the Corona wrappers here	
        new InitWrapper(),                      //  init
        new ShowPortalWrapper(),				//  showPortal
        new TrackEventWrapper(), 				//  trackEvent
        new LaunchUnclaimedPageWrapper(),		//  launchUnclaimedPage
        new LaunchLoginPageWrapper(),			//  launchLoginPage
        new LogoutUserWrapper(),				//  logout
        new FetchUnclaimedAchievementsWrapper(),//  fetchUnclaimedAchievements
        new ToggleStatusWrapper(),				//  toggleStatus
        new ClaimNotificationWrapper(),			//  claimNotification
        new FetchUserInfoWrapper(),				//  fetchUserInfo
        new FetchSupportedCountriesWrapper(),	//  fetchSupportedCountries
        new ShowAdsWrapper(),					//  showAds
        new ShowSurveyWrapper(),				//  showSurvey
        new IsUserLoggedInWrapper(), 			//  isUserLoggedIn
        new ShowPrizePageWrapper(), 		    //  showPrizePage
        new UpdatePublisherAvailablePointsWrapper(),// updatePublisherAvailablePoints
        new FetchDeveloperBalanceWrapper(),		//  fetchDeveloperBalance
        new OpenPortalViewWrapper(),			//  openPortalView
        new OpenUnclaimedViewWrapper(),			//  openUnclaimedView
        new OpenLoginViewWrapper(),				//  openLoginView 		(if user is logged in, returns 1, otherwise prompts them with the login view)
        new OpenRewardsViewWrapper(),			//  openRewardsView
    };

    // Corona passes the library name as argument 1. JNLua's register builds a table of the wrapper
    // functions under that name and pushes it onto the stack.
    String libName = L.toString( 1 );
    L.register(libName, luaFunctions);
    
	// Returns that single table as the result of the Lua require call.
	return 1;
}

// ------------------------------------------------------------------------------------------------------------------
// CORONA RUNTIME LISTENER CALLBACKS
// ------------------------------------------------------------------------------------------------------------------

   
    
@Override
public void onLoaded(CoronaRuntime runtime) 
{
    // Set up Corona dispatcher here
	this.taskDispatcher = new CoronaRuntimeTaskDispatcher(runtime.getLuaState());

}

/**
 * Start, suspend and resume need no work from this plugin.
 */
@Override
public void onStarted(CoronaRuntime runtime)  {}

@Override
public void onSuspended(CoronaRuntime runtime) {}

@Override
public void onResumed(CoronaRuntime runtime) {}

@Override
public void onExiting(CoronaRuntime runtime) 
{
	// Frees the registry slot so the Lua listener is no longer pinned once the runtime exits.
	CoronaLua.deleteRef( runtime.getLuaState(), fListener );
	// Resetting to -1 records that no listener reference remains to be freed.
	fListener = -1;
}

// ------------------------------------------------------------------------------------------------------------------
// PROXY FUNCTIONS
// NOTE: Update proxy functions here
// ------------------------------------------------------------------------------------------------------------------


	/********************************
	 *  int init(luaState) 			*
	 *******************************/
private class 	InitWrapper implements NamedJavaFunction 
{
    /**
     * Every wrapper class below follows this shape: getName gives the Lua function name, and
     * invoke passes the Lua state to the matching method and returns that method's count of pushed
     * values.
     */
    @Override
    public String getName() {return "init";}
    
    @Override
    public int invoke(LuaState luaState) 	{ return init(luaState) ; }
}

/**
 * Lua signature is init(key, listener). The key is required; the listener is optional. Returns no
 * values to Lua.
 */
public int init(LuaState L) 
{
	final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
	
		// Without a Corona activity there is nothing to start the session on, so init returns
		// before looking at its arguments.
		if ( null == activity )		{	return 0;	}
	// Check for a valid API key. 
		if (	LuaType.STRING	== L.type(1))	
		{
			// A non-string key, such as a number or nil, raises IllegalArgumentException before
			// any listener or session state changes.
			APP_KEY =  L.toString( 1 );
			
		}	else {		throw new IllegalArgumentException("'init' expects parameter 1 to be a Lua string (API KEY)");		}
		
		
	// Set up the Corona listener
		int listenerIndex = 2;

		// If argument 2 is absent or is not a listener for EVENT_NAME, the listener and
		// EventManager setup are skipped and any earlier listener stays in place.
		if ( CoronaLua.isListener( L, listenerIndex, EVENT_NAME ) )
		{
			if(taskDispatcher == null)
			{
			// Built from the calling Lua state, because init can run before onLoaded has set the
			// dispatcher.
			taskDispatcher = new CoronaRuntimeTaskDispatcher(L);
			}
			// The reference pins the listener in the Lua registry, so it survives after init
			// returns. onExiting frees it, and a later init frees it after the events already queued for it.
			final int oldListener = fListener;
			taskDispatcher.send(new CoronaRuntimeTask() {
				public void executeUsing(CoronaRuntime runtime) { CoronaLua.deleteRef( runtime.getLuaState(), oldListener ); }
			});
			// The new reference is taken after the release of the old one is queued, and
			// EventManager receives it at once, so later events target the new listener.
			fListener = CoronaLua.newRef( L, listenerIndex );
			// This is the listener we're going to set up events on
			eManager.setUp(taskDispatcher, fListener);
		}
	
	
	if ( activity != null )
	{
	// Start the session
	activity.runOnUiThread(new Runnable() 
		{
		// The session receives the shared eHandler; APP_KEY is read when this runnable runs, not
		// when init was called.
		public void run() { PerkManager.startSession(activity, eHandler, APP_KEY); }
		});
	}
	
	// Whether the session started is not reported through this return value.
	return 0;
}

	/********************************
	 *  int openPortalView(luaState) *
	 ********************************/
private class 	OpenPortalViewWrapper implements NamedJavaFunction 
{
    @Override
    public String getName() {return "openPortalView";}
    
    @Override
    public int invoke(LuaState luaState) 	{ return openPortalView(luaState) ; }
}

/**
 * Opens the portal on the UI thread. It makes the same SDK call as showPortal.
 */
public int openPortalView(LuaState L) 
{
	final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		
		// As in every entry point here, no values are returned when there is no Corona activity,
		// so the Lua caller receives nil.
		if ( null == activity )		{	return 0;	}
		
		 if (activity != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				public void run() { PerkManager.showPortal(activity);}
			});
		}

		return 0;
	}
	

		/********************************
		 *  int openUnclaimedView(luaState) *
		 ********************************/
	private class 	OpenUnclaimedViewWrapper implements NamedJavaFunction 
	{
	    @Override
	    public String getName() {return "openUnclaimedView";}
	    
	    @Override
	    public int invoke(LuaState luaState) 	{ return openUnclaimedView(luaState) ; }
	}

	/**
	 * Makes the same SDK call as launchUnclaimedPage, under another Lua name.
	 */
	public int openUnclaimedView(LuaState L) 
	{
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			
			if ( null == activity )		{	return 0;	}
			
			 if (activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					public void run() { PerkManager.claimNotificationPage(activity);}
				});
			}

			return 0;
		}
		
		/********************************
		 *  int openLoginView(luaState) *
		 ********************************/
	private class 	OpenLoginViewWrapper implements NamedJavaFunction 
	{
	    @Override
	    public String getName() {return "openLoginView";}
	    
	    @Override
	    public int invoke(LuaState luaState) 	{ return openLoginView(luaState) ; }
	}

	/**
	 * Returns the integer 1 when the user is already logged in. Otherwise it posts the login page
	 * and returns no values, so Lua sees nil and gets nothing back about how the login ends.
	 */
	public int openLoginView(LuaState L) 
	{
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			
			if ( null == activity )		{	return 0;	}
			// The login check runs on the calling thread, not the UI thread; only the page launch
			// is posted.
			if ((activity != null) &&
					PerkManager.getIsUserLoggedIn(activity)){ 
				L.pushInteger(1); 
				return 1; 
			} else {

			 if (activity != null)
				{
					activity.runOnUiThread(new Runnable()
					{
						public void run() { PerkManager.launchLoginPage(activity,"");}
					});
				}

				return 0;
			}
		}
		
		/********************************
		 *  int openRewardsView(luaState) *
		 ********************************/
	private class 	OpenRewardsViewWrapper implements NamedJavaFunction 
	{
	    @Override
	    public String getName() {return "openRewardsView";}
	    
	    @Override
	    public int invoke(LuaState luaState) 	{ return openRewardsView(luaState) ; }
	}

	/**
	 * Makes the same SDK call as showPrizePage, under another Lua name.
	 */
	public int openRewardsView(LuaState L) 
	{
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			
			if ( null == activity )		{	return 0;	}
			
			if (activity != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				public void run() { PerkManager.showPrizePage(activity);}
			});
		}

		return 0;
	}
	
	
	/**
	 * Makes the same SDK call as openPortalView; both names are registered in invoke.
	 */
	public int showPortal(LuaState L) 
	{
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			
			if ( null == activity )		{	return 0;	}
			
			if (activity != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				public void run() { PerkManager.showPortal(activity);}
			});
		}

		return 0;
	}
	
	private class 	ShowPortalWrapper implements NamedJavaFunction 
	{
	    @Override
	    public String getName() {return "showPortal";}
	    
	    @Override
	    public int invoke(LuaState luaState) 	{ return showPortal(luaState) ; }
	}

	
	/********************************
	 *  int trackEvent(luaState) 	*
	 ********************************/
	public int trackEvent(LuaState L) 
	{
		// Lua signature is trackEvent(eventId, customNotification). Both arguments are required
		// and are checked before anything is posted.
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			
			if ( null == activity )		{	return 0;	}
			
			String lEventId = "";
			boolean lCustomNotification = false;

			if(LuaType.STRING == L.type(1))
			{
				lEventId = L.toString( 1 );
			}
			else {		throw new IllegalArgumentException("'trackEvent' expects parameter 1 to be a Lua string (EVENT ID)");		}

			// The flag must be a real boolean: trackEvent("level_done") or
			// trackEvent("level_done", 1) raises the parameter 2 exception rather than defaulting
			// to false.
			if (	LuaType.BOOLEAN	== L.type(2))	{	lCustomNotification = L.toBoolean(2);	}
			else {		throw new IllegalArgumentException("'trackEvent' expects parameter 2 to be a boolean  (custom notification)");		}


			if(activity != null)
			{
				// Copied into final locals so the anonymous runnable can capture them.
				final String eventId = lEventId;
				final boolean customNotification = lCustomNotification;
				activity.runOnUiThread(new Runnable()
				{
					public void run() { 
						// A fresh handler binds callbacks to this event id. mEventId is set on the
						// UI thread, where claimNotification also reads it, so trackEvent("a",
						// false) followed by claimNotification() claims "a".
						customHandler = new CoronaPerkCustomEventHandler(eManager, eventId);
						mEventId = eventId;
						PerkManager.trackEvent(activity, eventId, customNotification, customHandler); }
				});

			}
			
			// Tracking results are not returned here.
			return 0;
		}
		
		private class 	TrackEventWrapper implements NamedJavaFunction 
		{
		    @Override
		    public String getName() {return "trackEvent";}
		    
		    @Override
		    public int invoke(LuaState luaState) 	{ return trackEvent(luaState) ; }
		}
		
		
		/********************************
		 *  int launchUnclaimedPage(luaState) 	*
		 ********************************/
		public int launchUnclaimedPage(LuaState L) 
		{
			// Makes the same SDK call as openUnclaimedView.
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
				
				if ( null == activity )		{	return 0;	}
				
				 if (activity != null)
				{
					activity.runOnUiThread(new Runnable()
					{
						public void run() { PerkManager.claimNotificationPage(activity);}
					});
				}
				return 0;
			}
			
		 private class 	LaunchUnclaimedPageWrapper implements NamedJavaFunction 
			{
			    @Override
			    public String getName() {return "launchUnclaimedPage";}
			    
			    @Override
			    public int invoke(LuaState luaState) 	{ return launchUnclaimedPage(luaState) ; }
			}
			
			
			/********************************
			 *  int launchLoginPage(luaState)	*
			 ********************************/
			public int launchLoginPage(LuaState L) 
			{
				final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

				if ( null == activity )		{	return 0;	}
				
				// Same logic as openLoginView: the integer 1 if already logged in, otherwise the
				// login page is posted and Lua receives nil.
				if ((activity != null) &&
						PerkManager.getIsUserLoggedIn(activity)){ 
									L.pushInteger(1); 
									return 1; 
				} else {

						if (activity != null)
						{
						activity.runOnUiThread(new Runnable()
						{
							public void run() { PerkManager.launchLoginPage(activity,"");}
						});
						}

				}
			return 0;	
			}
			
			private class 	LaunchLoginPageWrapper implements NamedJavaFunction 
				{
				    @Override
				    public String getName() {return "launchLoginPage";}
				    
				    @Override
				    public int invoke(LuaState luaState) 	{ return launchLoginPage(luaState) ; }
				}
				
				
				/********************************
				 * int logout(luaState)		*
				 ********************************/
			public int logout(LuaState L) 
				{
				// Logs the user out on the UI thread and returns no values.
				final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
					
					if ( null == activity )		{	return 0;	}
					
					if (activity != null)
					{
						activity.runOnUiThread(new Runnable()
						{
							public void run() { PerkManager.logoutUser(activity);}
						});
					}
						
						return 0;
				
				}

				private class 	LogoutUserWrapper implements NamedJavaFunction 
					{
					    @Override
					    public String getName() { return "logout"; }
					    
					    @Override
					    public int invoke(LuaState luaState) 	{ return logout(luaState) ; }
					}
					
					
		/********************************
		 *  int fetchUnclaimedAchievements(luaState)	
		 ********************************/
public int fetchUnclaimedAchievements(LuaState L) 
		{
		// Only starts the count request; no count is pushed to Lua here.
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			
			if ( null == activity )		{	return 0;	}
			
			if (activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					public void run() { PerkManager.fetchNotificationsCount(activity);}
				});
			}
				
				return 0;
		}

			private class 	FetchUnclaimedAchievementsWrapper implements NamedJavaFunction 
				{
				    @Override
				    public String getName() { return "fetchUnclaimedAchievements"; }
				    
				    @Override
				    public int invoke(LuaState luaState) 	{ return fetchUnclaimedAchievements(luaState) ; }
				}
				
				
				/********************************
				 *  int toggleStatus(luaState)	*
				 ********************************/
public int toggleStatus(LuaState L) 
				{
				// Each call flips the SDK state on the UI thread. Two calls in a row leave the
				// state as it was, and the new state is not returned.
				final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
					
					if ( null == activity )		{	return 0;	}
					
					if (activity != null)
					{
						activity.runOnUiThread(new Runnable()
						{
							public void run() { PerkManager.toggleSdkStatus(activity);}
						});
					}
						
						return 0;
				}

					private class 	ToggleStatusWrapper implements NamedJavaFunction 
						{
						    @Override
						    public String getName() { return "toggleStatus"; }
						    
						    @Override
						    public int invoke(LuaState luaState) 	{ return toggleStatus(luaState) ; }
						}
						
						
						/********************************
						 * int claimNotification(luaState)	*
						 ********************************/
public int claimNotification(LuaState L) 
						{
						// Unlike the other entry points, this has no early return. With a null
						// activity it just posts nothing and returns no values.
						final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
						
						
								
							if (activity != null)
							{
								
									activity.runOnUiThread(new Runnable()
									{
										public void run() { 
											
										// Checked on the UI thread, where trackEvent writes
										// mEventId. Before any trackEvent the id is empty and
										// nothing is claimed; a repeat call reuses the same id.
										if ((null != mEventId) && (mEventId.length() > 0)){
											
											PerkManager.claimPoints(activity, mEventId); 
										}
											
									}
									});
							}
									
									return 0;
							}

							private class 	ClaimNotificationWrapper implements NamedJavaFunction 
								{
								    @Override
								    public String getName() { return "claimNotification"; }
								    
								    @Override
								    public int invoke(LuaState luaState) 	{ return claimNotification(luaState) ; }
								}
								
								
								/********************************
								 * int fetchUserInfo(luaState)	*
								 ********************************/
public int fetchUserInfo(LuaState L) 
								{
									// Starts the user-info request on the UI thread; the
									// information is not pushed to Lua here.
									final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
												
										if ( null == activity )		{	return 0;	}
										
									if (activity != null)
									{
									activity.runOnUiThread(new Runnable()
									{
										public void run() { PerkManager.getUserInfo(activity);}
									});
									}
											
											
								
											return 0;
								}

								private class 	FetchUserInfoWrapper implements NamedJavaFunction 
								{
								    @Override
								    public String getName() { return "fetchUserInfo"; }
								    
								    @Override
								    public int invoke(LuaState luaState) 	{ return fetchUserInfo(luaState) ; }
								}
								
									
								/********************************
								 *  int fetchSupportedCountries(luaState)	*
								 ********************************/
public int fetchSupportedCountries(LuaState L) 
									{
										// Starts the country-list request on the UI thread; the
										// list is not pushed to Lua here.
										final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
													
											if ( null == activity )		{	return 0;	}
											
										if (activity != null)
										{
										activity.runOnUiThread(new Runnable()
										{
											public void run() { PerkManager.getCountriesList(activity);}
										});
										}
												
									 
												return 0;
									}

									private class 	FetchSupportedCountriesWrapper implements NamedJavaFunction 
									{
									    @Override
									    public String getName() { return "fetchSupportedCountries"; }
									    
									    @Override
									    public int invoke(LuaState luaState) 	{ return fetchSupportedCountries(luaState) ; }
									}
									
									
								/********************************
								 * int isUserLoggedIn(luaState)	*
								 ********************************/
public int isUserLoggedIn(LuaState L) 
									{
										// Answers on the calling thread, not the UI thread: pushes
										// true or false and returns 1. With no activity it returns
										// 0, so Lua gets nil rather than false.
										final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
													
											if ( null == activity )		{	return 0;	}
											
										if (activity != null)
										{
											if(PerkManager.getIsUserLoggedIn(activity)){
												L.pushBoolean(true);
											} else {
												L.pushBoolean(false);
											}
											
										}

												return 1;
									}

									private class 	IsUserLoggedInWrapper implements NamedJavaFunction 
									{
									    @Override
									    public String getName() { return "isUserLoggedIn"; }
									    
									    @Override
									    public int invoke(LuaState luaState) 	{ return isUserLoggedIn(luaState) ; }
									}
									
									
									
									
									
			/********************************
			 *  int fetchDeveloperBalance(luaState)	*
			 ********************************/
	public int fetchDeveloperBalance(LuaState L) 
			{
		// getPublisherAvailablePoints only starts a request from the UI thread; unlike
		// updatePublisherAvailablePoints, no balance is pushed to Lua.
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

			if ( null == activity )		{	return 0;	}
		
		if (activity != null)
		{
		activity.runOnUiThread(new Runnable()
		{
		public void run() { PerkManager.getPublisherAvailablePoints(activity);}
		});
		}
		
		return 0;
										}

			private class 	FetchDeveloperBalanceWrapper implements NamedJavaFunction 
				{
				    @Override
				    public String getName() { return "fetchDeveloperBalance"; }
				    
				    @Override
				    public int invoke(LuaState luaState) 	{return fetchDeveloperBalance(luaState) ; }
				}
				
				
			/********************************
			 *  int updatePublisherAvailablePoints(luaState)	*
			 ********************************/
	public int updatePublisherAvailablePoints(LuaState L) 
				{
				// The only entry point that returns an SDK value: it returns the integer, or nil
				// when there is no activity.
				final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
				
					if ( null == activity )		{	return 0;	}
					
				if (activity != null)
				{
				// Runs on the calling thread, not the UI thread, and pushes the integer the SDK
				// returns.
				L.pushInteger(PerkManager.updatePublisherAvailablePoints(activity));
				return 1;
				}
								
								return 0;
				}

					private class 	UpdatePublisherAvailablePointsWrapper implements NamedJavaFunction 
						{
						    @Override
						    public String getName() { return "updatePublisherAvailablePoints"; }
						    
						    @Override
						    public int invoke(LuaState luaState) 	{return updatePublisherAvailablePoints(luaState) ; }
						}
					
					
	/********************************
	 *  int showAds(luaState)			*
	 ********************************/
		
	public int showAds(LuaState L) 
	{
		// Lua signature is showAds(placementId); the id is required and must not be empty.
		final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
			
			if ( null == activity )		{	return 0;	}
			
			String lPlacementId = "";

			if(LuaType.STRING == L.type(1))
			{
				lPlacementId = L.toString( 1 );
				
				
				// An empty string is rejected along with non-strings, so showAds("") throws before
				// anything is posted. Both messages use the SDK method name showAdUnit, not the
				// Lua name showAds.
				if(lPlacementId.length() <= 0){

					throw new IllegalArgumentException("ERROR: PerkManager.showAdUnit(placementId): placementId must not be empty");
				}
			}
			else {		throw new IllegalArgumentException("'showAdUnit' expects parameter 1 to be a Lua string (placement ID)");		}


			if(activity != null)
			{
				final String placementId = lPlacementId;
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{ 
						// The placement id was copied into a final local so the posted runnable
						// can use it.
						PerkManager.showAdUnit(activity, placementId);
					}
				});

			}
			
			return 0;
	}

	private class 	ShowAdsWrapper implements NamedJavaFunction 
	{
	    @Override
	    public String getName() {return "showAds";}
	    
	    @Override
	    public int invoke(LuaState luaState) 	{ return showAds(luaState) ; }
	}
	
	
	/********************************
	 *  int showSurvey(luaState)	*
	 ********************************/
		
		public int showSurvey(LuaState L) 
		{
			// Lua signature is showSurvey(placementId); the checks are the same as in showAds.
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
						
			if ( null == activity )		{	return 0;	}
			
			String lPlacementId = "";

			if(LuaType.STRING == L.type(1))
			{
				lPlacementId = L.toString( 1 );
				if(lPlacementId.length() <= 0){

					// The error messages use the SDK method name launchDataPoints rather than the
					// Lua name showSurvey, so a Lua caller sees that name in the error.
					throw new IllegalArgumentException("ERROR: PerkManager.launchDataPoints(placementId): placementId must not be empty");
					}
			}
			else {		throw new IllegalArgumentException("'launchDataPoints' expects parameter 1 to be a Lua string (placement ID)");		}


			if(activity != null)
			{
				final String placementId = lPlacementId;
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{ 
						// Opens the surveys for this placement on the UI thread; nothing is
						// returned to Lua.
						PerkManager.launchDataPoints(activity, placementId);
					}
				});

			}
			
			return 0;
		}

		private class 	ShowSurveyWrapper implements NamedJavaFunction 
		{
		    @Override
		    public String getName() {return "showSurvey";}
		    
		    @Override
		    public int invoke(LuaState luaState) 	{ return showSurvey(luaState) ; }
		}
		
		
		
		
		/********************************
		 *  int showPrizePage(luaState)	*
		 ********************************/
		public int showPrizePage(LuaState L) 
		{
			// Makes the same SDK call as openRewardsView; both names are registered in invoke.
			final CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
						
			if ( null == activity )		{	return 0;	}
			
			
			if(activity != null)
			{
				
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{ 
						PerkManager.showPrizePage(activity);
					}
				});

			}
			
			// The rewards page opens later on the UI thread, so the Lua caller receives no values.
			return 0;
		}

		private class 	ShowPrizePageWrapper implements NamedJavaFunction 
		{
		    @Override
		    public String getName() {return "showPrizePage";}
		    
		    @Override
		    public int invoke(LuaState luaState) 	{ return showPrizePage(luaState) ; }
		}

}
