/*
 * Bridges a Unity game to the Scoreloop services: static methods called from the game open
 * leaderboards and post-score screens, submit scores, load buddies, add friends and log in, and
 * results go back through UnityPlayer.UnitySendMessage to one receiver object. Logging in is a
 * chain of asynchronous requests, each started from the previous one's success callback: load the
 * user, sync locally stored scores, load the classic then the arcade score, then send loginBack
 * with all fields. The chain keeps its progress in static fields, and a failing step ends it with
 * an empty loginBack. Mode 0 is treated as classic and mode 1 as arcade throughout.
 */
package com.valnoto.bubbledozerlite;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoreController;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.controller.UsersController;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.core.model.User;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.PostScoreOverlayActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.unity3d.player.UnityPlayer;

import java.util.List;

/**
 * Apart from the constructor and onScoreSubmit, every member is static, so the login and score
 * flows work without an instance.
 */
public class ScoreloopInterface implements OnScoreSubmitObserver 
{
	/**
	 * Holds the most recently constructed instance, since each constructor call overwrites it.
	 */
	public static ScoreloopInterface instance;
	
	public ScoreloopInterface()
	{
		instance = this;
	}
	
	/**
	 * Name of the Unity GameObject that receives every message; the second UnitySendMessage
	 * argument names the method called on it and the third is its string argument.
	 */
	protected static String UNITY_OBJECT_RECEIVER = "ScoreloopManager";
	/**
	 * Separates the fields of one record in loginBack and buddiesBack messages; buddiesBack ends
	 * each record with "::@::" instead.
	 */
	protected static String mainSeparator = "/:@:/";
	
	/**
	 * Login results shared across the callback chain: identifier, displayName and imgUrl come from
	 * the user load, the two score strings from LoadScores and LoadScoreArcade, and LoginOk joins
	 * all five.
	 */
	protected static String identifier;
	protected static String displayName;
	protected static String sScoreClassic;
	protected static String sScoreArcade;
	protected static String imgUrl;
	
	/**
	 * Arcade score held back while the classic one is submitted during sync; SendClassicScore's
	 * success callback submits it, and SendArcadeScore's success clears it.
	 */
	private static Score arcadeScoreToSend = null;

	/**
	 * Reports whether the current session's user has accepted the terms of service, as "true" or
	 * "false" in checkConnectionBack. When accepted it also starts the login chain, which ends
	 * with its own loginBack message.
	 */
	public static void CheckConnection()
	{
		TermsOfService tos = Session.getCurrentSession().getUsersTermsOfService();
		boolean tosAccepted = (tos.getStatus() == TermsOfService.Status.ACCEPTED);
		
		if ( tosAccepted )
		{
			loadUserData();
		}
		
		UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "checkConnectionBack", Boolean.toString( tosAccepted ) );
	}
	
	/**
	 * Starts the login chain, first asking the user to accept the terms of service through the UI
	 * library's dialog when they are not yet accepted; a refusal sends refusConnectionBack instead
	 * of starting the chain.
	 */
	public static void Connect ( Activity _activity )
	{
		TermsOfService tos = Session.getCurrentSession().getUsersTermsOfService();
		boolean tosAccepted = (tos.getStatus() == TermsOfService.Status.ACCEPTED);
		
		if ( !tosAccepted )
		{
			ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService( _activity , new Continuation<Boolean>() {
			@Override
			public void withValue(Boolean value, Exception exception) {
				// A null value without an error (the dialog cancelled) sends nothing to Unity; an
				// error ends the connection with an empty loginBack, as the login chain's failures do.
				if (value != null) {
					if (value.booleanValue()) {
						loadUserData();
					} else {
						UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "refusConnectionBack", "" );
					}
				} else if (exception != null) {
					UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "loginBack", "" );
				}
			}
		});
		}
		else
		{
			loadUserData();
		}
		
		
	}
	
	/**
	 * First link of the login chain: loads the session user and, on success, stores its
	 * identifier, display name and image URL before syncing local scores; a failure sends an empty
	 * loginBack.
	 */
	private static void loadUserData()
	{
		RequestControllerObserver observer = new RequestControllerObserver(){
		
		@Override
		public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
		UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "loginBack", "" );
		}

		@Override
		public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
		UserController userController = (UserController)aRequestController;
		User user = userController.getUser();
		Log.d("ScoreloopAndroid", "<<<<<< str : " + user.toString() );
		Log.d("ScoreloopAndroid", "<<<<<< E : " + user.e() );
		Log.d("ScoreloopAndroid", "<<<<<< Hash : " + user.hashCode() );
		Log.d("ScoreloopAndroid", "<<<<<< Identifier : " + user.getIdentifier() );
		Log.d("ScoreloopAndroid", "<<<<<< Login : " + user.getLogin() );
		Log.d("ScoreloopAndroid", "<<<<<< DisplayName : " + user.getDisplayName() );
		
		displayName = user.getDisplayName();
		identifier = user.getIdentifier();
		imgUrl = user.getImageUrl();
		
		// The login chain continues only from here, so local scores are synced before the scores
		// reported at login are read back from the server.
		SyncLocalScores();

		}

		}; 
		
		// The observer above receives this controller back in its callbacks, which is why the
		// response handler can cast it to UserController.
		UserController userController = new UserController(observer);
		userController.loadUser();	
	}
	
	
	/**
	 * Loads the current user's buddies for the current game and sends them in one buddiesBack
	 * message; a failure sends an empty string, just as an empty buddy list does.
	 */
	public static void LoadBuddies()
	{
		final RequestControllerObserver buddiesRequestObserver = new RequestControllerObserver() {
		 
		     @Override
		     public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
		    	 UsersController usersController = (UsersController) aRequestController;
		    	 String strBuddies = "";
		    	 for (User u : usersController.getUsers())
		    	 {
		    		Log.d("ScoreloopAndroid", "Buddy : " + u.getDisplayName());
		    		// Each buddy becomes "name/:@:/imageUrl/:@:/identifier::@::", so two buddies
		    		// give two such records back to back, the last one also ending in "::@::".
		    		strBuddies += u.getDisplayName() + mainSeparator + u.getImageUrl() + mainSeparator + u.getIdentifier() + "::@::";
		    	 }
		    	 
		    	 UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "buddiesBack", strBuddies );
		     }
		 
		     @Override
		     public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
		         UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "buddiesBack", "" );
		     }
		 };
		 
		 final UsersController buddiesController = new UsersController(buddiesRequestObserver);
		 buddiesController.loadBuddies(Session.getCurrentSession().getUser(), Session.getCurrentSession().getGame());
		
	}
	
	
	/**
	 * Submits a score under mode 0 and reports "ok" or "error" in submitClassicScoreBack. The int
	 * becomes a Double result, so 1500 is sent as 1500.0, with a null context.
	 */
	public static void SubmitClassicScore( int _score )
	{
		Score score = new Score(Double.valueOf(_score), null);
		// The mode is set only when the game has more than one mode; with a single mode it is left
		// unset.
		if (Session.getCurrentSession().getGame().getModeCount().intValue() > 1) {
		score.setMode(0);
		}
		
		final RequestControllerObserver scoreSubmitObserver = new RequestControllerObserver() {
		 
		     @Override
		     public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
		    	 UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "submitClassicScoreBack", "ok" );
		     }
		 
		     @Override
		     public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
		    	 UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "submitClassicScoreBack", "error" );
		     }
		 };
		 
		 final ScoreController scoreController = new ScoreController(scoreSubmitObserver);
		 scoreController.submitScore(score);
		 
	}
	
	/**
	 * Same as SubmitClassicScore but with mode 1 and submitArcadeScoreBack as the reply message.
	 */
	public static void SubmitArcadeScore( int _score )
	{		
		Score score = new Score(Double.valueOf(_score), null);
		if (Session.getCurrentSession().getGame().getModeCount().intValue() > 1) {
		score.setMode(1);
		}
		
		final RequestControllerObserver scoreSubmitObserver = new RequestControllerObserver() {
		 
		     @Override
		     public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
		    	 UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "submitArcadeScoreBack", "ok" );
		     }
		 
		     @Override
		     public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
		    	 UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "submitArcadeScoreBack", "error" );
		     }
		 };
		 
		 final ScoreController scoreController = new ScoreController(scoreSubmitObserver);
		 scoreController.submitScore(score);
		
	}
	
	/**
	 * Opens the post-score overlay from whichever host activity is in use, chosen by API level as
	 * in the leaderboard methods.
	 */
	public static void ShareScore()
	{
		// From API level 9 (Gingerbread) on, the native activity's static instance starts the
		// screen, below that the plain activity's; whichever is picked must already be set, since
		// startActivity is called on it directly.
		boolean useNativeActivity = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
		Activity activity = BubbleDozerFreeActivity.instance;
		if (useNativeActivity)
			activity = BubbleDozerFreeNativeActivity.instance;
		Intent intent = new Intent(activity,
		PostScoreOverlayActivity.class);
		activity.startActivity(intent);

	}
	
	public static void OpenClassicLeaderboard()
	{
		boolean useNativeActivity = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
		Activity activity = BubbleDozerFreeActivity.instance;
		if (useNativeActivity)
			activity = BubbleDozerFreeNativeActivity.instance;
		
		Intent intent = new Intent(activity, LeaderboardsScreenActivity.class);
		
		// The leaderboard screen receives the mode as an extra, 0 here for classic; the
		// leaderboard extra is 0 in both this and the arcade variant.
		intent.putExtra("mode", 0);
		intent.putExtra("leaderboard", 0);
		activity.startActivity(intent);
	}
	
	public static void OpenArcadeLeaderboard()
	{		
		boolean useNativeActivity = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
		Activity activity = BubbleDozerFreeActivity.instance;
		if (useNativeActivity)
			activity = BubbleDozerFreeNativeActivity.instance;
		
		Intent intent = new Intent(activity, LeaderboardsScreenActivity.class);
		
		// Differs from OpenClassicLeaderboard only in this mode value.
		intent.putExtra("mode", 1);
		intent.putExtra("leaderboard", 0);
		activity.startActivity(intent);
	}
	
	public static void OpenLeaderboards()
	{
		boolean useNativeActivity = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
		Activity activity = BubbleDozerFreeActivity.instance;
		if (useNativeActivity)
			activity = BubbleDozerFreeNativeActivity.instance;
		
		// No mode or leaderboard extras are passed here, unlike the two methods above.
		Intent intent = new Intent(activity, LeaderboardsScreenActivity.class);
		
		activity.startActivity(intent);
	}
	
	

	/**
	 * Callback of the score-submit observer; it only logs the status and error and sends nothing
	 * to Unity.
	 */
	@Override
	public void onScoreSubmit(int status, Exception error) {
		Log.d("ScoreloopAndroid", "-------->>>>> SCORE SUBMITTED : " + status + " : " + error );
		
	}
	 
	/**
	 * Second link of the login chain: loads the scores stored locally for submission, sends the
	 * best classic one and then the best arcade one, and goes on to LoadScores. Each submission
	 * starts in the previous one's success callback, so only one request runs at a time.
	 */
	private static void SyncLocalScores()
	{		
		RequestControllerObserver syncOb = new RequestControllerObserver() {
			
			 @Override
		     public void requestControllerDidReceiveResponse(final RequestController aRequestController) 
			 {			 
				
				// A response from any other controller type is ignored, which leaves the chain
				// stopped with no message to Unity.
				if ( aRequestController instanceof ScoresController )
				{		    	  		    	 			
					ScoresController sc = (ScoresController) aRequestController;
					if (sc.getScores().isEmpty() == false)
					{
						Score classicScore = null;
						Score arcadeScore = null;
							
						// Keeps the highest result per mode; mode 0 counts as classic and any
						// other mode as arcade. With local results 50 and 80 in mode 0 and 30 in
						// mode 1, 80 is sent first and 30 is queued.
						for (final Score score : sc.getScores())
						{
							if (score.getMode() == 0)
							{
								if (classicScore == null || score.getResult() >  classicScore.getResult())
									classicScore = score;
							}
							else
							{
								if (arcadeScore == null || score.getResult() >  arcadeScore.getResult())
									arcadeScore = score;
							}
						}
											
						if (null != classicScore)
						{
							// Stored before the classic submit starts, because its success
							// callback reads this field to decide whether an arcade submit
							// follows; null means none.
							arcadeScoreToSend = arcadeScore;
							SendClassicScore(classicScore);
						}
						else if (null != arcadeScore)
							SendArcadeScore( arcadeScore );
						else
						{
							Log.d("ScoreloopAndroid", "SCORE NO SYNC BIZARRE");
							LoadScores();
						}
					}		    	 
					else
					{
						Log.d("ScoreloopAndroid", "SCORE NO SYNC");
						LoadScores();
					}
				}
		     	
			 }
		
		     @Override
		     public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) 
		     {
		    	 UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "loginBack", "" );
		     }
		 };
		 
		final ScoresController scoreController = new ScoresController(syncOb);
		scoreController.loadLocalScoresToSubmit();
	}

	/**
	 * Submits one score and, on success, either submits the queued arcade score or, if none is
	 * queued, moves on to LoadScores; a failure ends the login chain with an empty loginBack.
	 */
	public static void SendClassicScore( Score _score )
	{		
		final RequestControllerObserver scoreSubmitObserver = new RequestControllerObserver() {
		 
		     @Override
		     public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
		    	 Log.d("ScoreloopAndroid", "SCORE CLASSIC SYNC OK");
		    	 if (arcadeScoreToSend != null)
		    		 SendArcadeScore( arcadeScoreToSend );
		    	 else
		    	 {
		    		 Log.d("ScoreloopAndroid", "SCORE SYNC END");
		    		 LoadScores();
		    	 }
		     }
		 
		     @Override
		     public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) 
		     {
		    	 UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "loginBack", "" );
		     }
		 };
		 
		 final ScoreController scoreController = new ScoreController(scoreSubmitObserver);
		 scoreController.submitScore(_score);
		
	}
	
	/**
	 * Submits one score and, on success, clears the queue and moves on to LoadScores; a failure
	 * sends an empty loginBack.
	 */
	public static void SendArcadeScore( Score _score )
	{
		
		final RequestControllerObserver scoreSubmitObserver = new RequestControllerObserver() {
		 
		     @Override
		     public void requestControllerDidReceiveResponse(final RequestController aRequestController) {
		    	 Log.d("ScoreloopAndroid", "SCORE ARCADE SYNC OK");
		    	 
		    	 // Cleared once sent, so SendClassicScore's callback finds no queued arcade score
		    	 // afterwards.
		    	 arcadeScoreToSend = null;
		    	 
		    	 Log.d("ScoreloopAndroid", "SCORE SYNC END");
		    	 LoadScores();
		     }
		 
		     @Override
		     public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) 
		     {
		    	 UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "loginBack", "" );
		     }
		 };
		 
		 final ScoreController scoreController = new ScoreController(scoreSubmitObserver);
		 scoreController.submitScore(_score);
		
	}

	/**
	 * Third link of the login chain: asks the global leaderboard for mode 0 for a one-entry range
	 * at the current user, stores the classic best as a string, then calls LoadScoreArcade.
	 */
	public static void LoadScores()
	{
		Log.d("ScoreloopAndroid", "LOAD SCORES");
		
		final ScoresController myScoresController = new ScoresController(
		new RequestControllerObserver() {
			@Override
			public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) 
			{
				UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "loginBack", "" );
			}
		
			@Override 
			public void requestControllerDidReceiveResponse(final RequestController controller) {
				
				final List<Score> scores = ((ScoresController) controller).getScores();
				int scoreClassic = 0;

				// The entry counts only if the list is non-empty and its first score belongs to
				// the session user; otherwise the classic score stays 0.
				if (scores.size() > 0 && scores.get(0).getUser().equals(Session.getCurrentSession().getUser())) {
				// Floors the double result before the int cast, so 1234.9 becomes 1234.
				scoreClassic = (int)Math.floor(scores.get(0).getResult());
				}
				
				Log.d("ScoreloopAndroid", "SCORE CLASSIC : " + scoreClassic);
				sScoreClassic = Integer.valueOf( scoreClassic ).toString();
				// LoadScoreArcade must follow, since LoginOk reads both score strings.
				LoadScoreArcade();
				
				}
		});

		myScoresController.setSearchList(SearchList.getGlobalScoreSearchList());
		myScoresController.setRangeLength(1);
		myScoresController.setMode(0);
		myScoresController.loadRangeForUser(Session.getCurrentSession().getUser());
	}
	
	/**
	 * Fourth link: the same lookup as LoadScores with mode 1, storing sScoreArcade and then
	 * sending the login result.
	 */
	public static void LoadScoreArcade()
	{
		Log.d("ScoreloopAndroid", "LOAD SCORE ARCADE");
		
		final ScoresController myScoresController = new ScoresController(
		new RequestControllerObserver() {
			@Override
			public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) 
			{
				UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "loginBack", "" );
			}
		
			@Override 
			public void requestControllerDidReceiveResponse(final RequestController controller) {
				
				final List<Score> scores = ((ScoresController) controller).getScores();
				int scoreArcade = 0;

				if (scores.size() > 0 && scores.get(0).getUser().equals(Session.getCurrentSession().getUser())) {
					scoreArcade = (int)Math.floor(scores.get(0).getResult());
				}
				
				Log.d("ScoreloopAndroid", "SCORE ARCADE : " + scoreArcade);
				sScoreArcade = Integer.valueOf( scoreArcade ).toString();
				LoginOk();
				
				}
		});
		
		myScoresController.setSearchList(SearchList.getGlobalScoreSearchList());
		myScoresController.setRangeLength(1);
		myScoresController.setMode(1);
		myScoresController.loadRangeForUser(Session.getCurrentSession().getUser());
	}
	
	/**
	 * Sends the login result as five fields joined by the separator: identifier, display name,
	 * image URL, classic and arcade score. For example, id "u1", name "Sam", image "img", 1200 and
	 * 0 give "u1/:@:/Sam/:@:/img/:@:/1200/:@:/0".
	 */
	public static void LoginOk()
	{
		String infos = identifier + mainSeparator + displayName + mainSeparator + imgUrl + mainSeparator + sScoreClassic + mainSeparator + sScoreArcade;
		UnityPlayer.UnitySendMessage(UNITY_OBJECT_RECEIVER, "loginBack", infos );
	}

	/**
	 * Looks up a user by exact login and adds each user found as a buddy, reporting
	 * successAddFriend or failedAddFriend per user. A search that returns no users sends nothing
	 * to Unity.
	 */
	public static void AddFriend ( String login )
	{
		final UsersController users = new UsersController(new RequestControllerObserver() {                                                 
            @Override
            public void requestControllerDidFail(
                RequestController aRequestController, Exception anException) {
            Log.d ( "ScoreloopAndroid", "Failed fetching users" );
            UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "failedAddFriend", "" );
            }
            @Override
            public void requestControllerDidReceiveResponse(
                RequestController controller) {                                 
            final UsersController users = (UsersController) controller;         
            	if ( null != users )
            	{
	            	for (final User user : users.getUsers()) {      
		            	if (user != null) {
		            		Log.d("ScoreloopAndroid", "ADD : " + user.getDisplayName());
		            		final UserController userController = new UserController(  
		            		new RequestControllerObserver() {
		
		            			@Override
		            			public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) {
		            				Log.d("ScoreloopAndroid", "Failed adding friend");
		            				UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "failedAddFriend", "" );
		            			 }
		            			 @Override
		            			 public void requestControllerDidReceiveResponse(	final RequestController controller) {
		            				 Log.d("ScoreloopAndroid", "Success adding friend");
		            				 UnityPlayer.UnitySendMessage ( UNITY_OBJECT_RECEIVER, "successAddFriend", "" );
		            				 
		            				}
		            			});
		            		// The second controller needs the found user set before addAsBuddy,
		            		// since that call acts on the controller's user.
		            		userController.setUser(user);
		            		userController.addAsBuddy();
		            		}
		            	}
            	} 
            }
		});

		Log.d ( "ScoreloopAndroid", "FETCHING USER " + login );
		// An exact match with a search limit of one means at most one user is added.
		users.setSearchOperator(UsersController.LoginSearchOperator.EXACT_MATCH);
		users.setSearchesGlobal(false);
		users.setSearchLimit(1);        
		users.searchByLogin(login);
	}	
	
}
