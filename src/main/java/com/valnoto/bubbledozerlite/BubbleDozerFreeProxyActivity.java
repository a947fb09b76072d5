/*
 * This is a launch activity. It copies stored player preferences into the package's own preference
 * file, starts one of two game activities depending on the API level, forwards the launch extras,
 * registers with GCM and then finishes. Its static methods form a bridge for the game. Most pick
 * the running game activity's static instance by the same rule: Gingerbread or newer uses the
 * native activity, older uses the other. They then either post a ScoreloopInterface call onto that
 * activity's UI thread or start a Scoreloop or ad screen from it, so the chosen instance must be
 * set first.
 */
package com.valnoto.bubbledozerlite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;
import com.scoreloop.client.android.ui.BuddiesScreenActivity;
import com.scoreloop.client.android.ui.EntryScreenActivity;
import com.scoreloop.client.android.ui.ProfileScreenActivity;

import java.util.Map;

public class BubbleDozerFreeProxyActivity extends Activity {
	
	/**
	 * Assigned in onCreate to the proxy being created.
	 */
	public static BubbleDozerFreeProxyActivity instance = null;
	public static String AD_PUBLISHED_ID = "YOUR_ADMOB_PUBLISHER_ID";
	/**
	 * Index 0 is used below Gingerbread (API 9) and index 1 from Gingerbread on; GCMIntentService
	 * keeps the same two names in the same order.
	 */
	private static String[] classNames = { "com.valnoto.bubbledozerlite.BubbleDozerFreeActivity", "com.valnoto.bubbledozerlite.BubbleDozerFreeNativeActivity" };
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The copy runs and commits before startActivity, so it is finished before the game
        // activity is launched.
        copyPlayerPrefs(this, classNames);
        	
        try {        		
        		// On API 8 the index stays 0 and the non-native class is loaded; on API 9 or later
        		// it becomes 1 and the native class is loaded.
        		int index = 0;
        		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
        		{
        			index = 1;
        		}	
        		// A class that cannot be found is caught below. Then neither the game activity nor
        		// the GCM steps run, but the proxy still finishes.
        		final Class<?> theClass = Class.forName(classNames[index]);
        		
        		Intent intent = new Intent(this, theClass);
        		// Suppresses the transition animation for the hop from the proxy to the game
        		// activity.
        		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
           		// Extras from this launch are passed on unchanged; with none, the game activity
           		// starts without extras.
           		Bundle bundle = getIntent().getExtras();
        		if( bundle != null )
        		{
        			intent.putExtras( bundle );
        		}
        	    	
        		startActivity(intent);
        		
        		// Runs after the game activity has been started. checkDevice and checkManifest
        		// come before register, which asks GCM for an id for the sender; the id arrives
        		// later in GCMIntentService.onRegistered. setRegisteredOnServer marks the device
        		// as registered right away, before that callback.
        		GCMRegistrar.checkDevice(this);
        		GCMRegistrar.checkManifest(this);
        		GCMRegistrar.getRegistrationId(this);
        		GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
    			GCMRegistrar.setRegisteredOnServer(this, true);
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        } finally{
        	// Runs in every outcome of the try, so the proxy does not remain on the back stack.
        	finish();
        }
    }
    
    /**
     * Copies Integer, Float and String entries from preference files named after each class into
     * the package-named file. Nothing is copied if that file already holds any entry, so the copy
     * happens at most once. Other value types are skipped. Example: "best" = 120 stored under the
     * first class and "best" = 300 under the second gives "best" = 300, because the second class's
     * puts run and commit last.
     */
    protected static void copyPlayerPrefs(final Context context, final String[] activityClassNames)
    {
  	  // Get or create the package SharedPreferences we're copying into
        final SharedPreferences destinationPrefs = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        
        // Make sure we only copy settings once
        if (destinationPrefs.getAll().isEmpty() == false)
        {
      	  return;
        }
        
        final SharedPreferences.Editor dstEditor = destinationPrefs.edit();	
        
        // Iterate over the Activities
        for (final String activityClassName : activityClassNames)
        {
      	  // A name with no stored values gives an empty map, and that class is skipped.
      	  final SharedPreferences prefs = context.getSharedPreferences(activityClassName, Activity.MODE_PRIVATE);
      	  final Map<String,?> keys = prefs.getAll();
      	  
      	  // Only copy from those Activities that have preferences
      	  if (keys.isEmpty() == false)
      	  {
      		  // Write all preferences of the current Activity into the destination preferences
      	      for (Map.Entry<String, ?> entry : keys.entrySet()) {
      	    	  final Object value = entry.getValue();
      	    	  // Matches exact boxed classes, so Boolean and Long values fall through all three
      	    	  // branches.
      	    	  if(value.getClass() == Integer.class)
      	    		  dstEditor.putInt(entry.getKey(), (Integer) value);
      	    	  else if(value.getClass() == Float.class)
      	    		  dstEditor.putFloat(entry.getKey(), (Float) value);
      	    	  else if(value.getClass() == String.class)
      	    		  dstEditor.putString(entry.getKey(), (String) value);
      	      }
      	      
      	      // Commits once per source class that has entries; the write is synchronous.
      	      dstEditor.commit();	
      	  }
        }
    }
    
    /**
     * Posts to the game activity's UI thread, so the caller may be on another thread; it returns
     * before ScoreloopInterface.LoadBuddies runs.
     */
    public static void LoadBuddies()
    {
    	final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
    	Activity activity = BubbleDozerFreeActivity.instance;
    	if( index != 0 )
    	{
    		activity = BubbleDozerFreeNativeActivity.instance;
    	}
    	
    	activity.runOnUiThread(new Runnable() { public void run() {
    		ScoreloopInterface.LoadBuddies();
    	}});
    }
    
    /**
     * Same resolution and UI-thread posting as LoadBuddies.
     */
    public static void CheckConnection()
    {
    	final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
    	Activity activity = BubbleDozerFreeActivity.instance;
    	if( index != 0 )
    	{
    		activity = BubbleDozerFreeNativeActivity.instance;
    	}
    	
    	activity.runOnUiThread(new Runnable() { public void run() {
    		ScoreloopInterface.CheckConnection();
    	}});
    }
    
    /**
     * Resolves the activity twice. The second lookup inside the runnable means Connect receives
     * whichever instance is current when the runnable runs on the UI thread.
     */
    public static void Connect()
    {
    	
    	final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
    	Activity activity = BubbleDozerFreeActivity.instance;
    	if( index != 0 )
    	{
    		activity = BubbleDozerFreeNativeActivity.instance;
    	}
    	activity.runOnUiThread(new Runnable() { public void run() {
    		final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
        	Activity activity = BubbleDozerFreeActivity.instance;
        	if( index != 0 )
        	{
        		activity = BubbleDozerFreeNativeActivity.instance;
        	}
    		ScoreloopInterface.Connect(activity);
    	}});
    }
    
   
    /**
     * Unlike the posting methods, this starts the profile screen directly on the calling thread,
     * using the resolved activity as the context.
     */
    public static void OpenProfile()
    {
    	final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
    	Activity activity = BubbleDozerFreeActivity.instance;
    	if( index != 0 )
    	{
    		activity = BubbleDozerFreeNativeActivity.instance;
    	}
    	final Intent intent = new Intent(activity, ProfileScreenActivity.class);
    	activity.startActivity(intent);
    }
    
    /**
     * Starts the buddies screen directly from the resolved activity.
     */
    public static void OpenInvite()
    {
    	final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
    	Activity activity = BubbleDozerFreeActivity.instance;
    	if( index != 0 )
    	{
    		activity = BubbleDozerFreeNativeActivity.instance;
    	}
    	final Intent intent = new Intent(activity, BuddiesScreenActivity.class);
    	activity.startActivity(intent);
    }
    
    /**
     * Starts the Scoreloop entry screen directly from the resolved activity.
     */
    public static void OpenDashboard()
    {
    	final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
    	Activity activity = BubbleDozerFreeActivity.instance;
    	if( index != 0 )
    	{
    		activity = BubbleDozerFreeNativeActivity.instance;
    	}
    	final Intent intent = new Intent(activity, EntryScreenActivity.class);
    	activity.startActivity(intent);
    }
    
    /**
     * Delegates straight to ScoreloopInterface with no activity lookup and no UI-thread posting.
     */
    public static void OpenClassicLeaderboard()
    {
    	ScoreloopInterface.OpenClassicLeaderboard();
    }

    /**
     * Same direct delegation as OpenClassicLeaderboard.
     */
    public static void OpenArcadeLeaderboard()
    {
    	ScoreloopInterface.OpenArcadeLeaderboard();
    }
    
    /**
     * The final score is captured by the runnable and submitted later on the UI thread.
     */
    public static void SubmitClassicScore(final int score)
    {
    	final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
    	Activity activity = BubbleDozerFreeActivity.instance;
    	if( index != 0 )
    	{
    		activity = BubbleDozerFreeNativeActivity.instance;
    	}
    	activity.runOnUiThread(new Runnable() { public void run() {
    		ScoreloopInterface.SubmitClassicScore(score);
    	}});
    }
    
    public static void SubmitArcadeScore(final int score)
    {
    	final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
    	Activity activity = BubbleDozerFreeActivity.instance;
    	if( index != 0 )
    	{
    		activity = BubbleDozerFreeNativeActivity.instance;
    	}
    	activity.runOnUiThread(new Runnable() { public void run() {
    		ScoreloopInterface.SubmitArcadeScore(score);
    	}});
    }
    
    /**
     * Posted to the UI thread like the score submissions.
     */
    public static void ShareScore()
    {
    	final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
    	Activity activity = BubbleDozerFreeActivity.instance;
    	if( index != 0 )
    	{
    		activity = BubbleDozerFreeNativeActivity.instance;
    	}
    	activity.runOnUiThread(new Runnable() { public void run() {
    		ScoreloopInterface.ShareScore();
    	}});
    }
    
    /**
     * friendName is captured as is and passed on when the runnable runs.
     */
    public static void AddFriend(final String friendName)
    {	
    	final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
    	Activity activity = BubbleDozerFreeActivity.instance;
    	if( index != 0 )
    	{
    		activity = BubbleDozerFreeNativeActivity.instance;
    	}
    	activity.runOnUiThread(new Runnable() { public void run() {
    		ScoreloopInterface.AddFriend(friendName);
    	}});
    }
    
    /**
     * Starts SimpleAdMob on top of the resolved game activity.
     */
    public static void showAds()
    {
    	
    	final int index = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? 1 : 0; 
    	Activity activity = BubbleDozerFreeActivity.instance;
    	if( index != 0 )
    	{
    		activity = BubbleDozerFreeNativeActivity.instance;
    	}
    	
    	Intent intent = new Intent(activity,SimpleAdMob.class);
    	activity.startActivity(intent);
    }

}
