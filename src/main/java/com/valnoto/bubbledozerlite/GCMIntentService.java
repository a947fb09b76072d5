/*
 * Handles GCM callbacks. Registration ids and errors are forwarded to the Unity object named by
 * RECEIVER when a Unity activity is current. A message holding a "bubbledozer" key becomes a
 * status-bar notification that reopens the game activity, and its text is also sent to Unity
 * URL-encoded. The notification manager is kept statically so DeleteNotif can later cancel
 * notification id 1.
 */
package com.valnoto.bubbledozerlite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.unity3d.player.UnityPlayer;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService 
{
	/**
	 * The Unity object that each UnitySendMessage call in this class targets.
	 */
	private static final String RECEIVER = "ScoreloopManager";
	/**
	 * Null until a "bubbledozer" message has been shown in this process.
	 */
	private static NotificationManager NotifManager;
	private static String[] classNames = { "com.valnoto.bubbledozerlite.BubbleDozerFreeActivity", "com.valnoto.bubbledozerlite.BubbleDozerFreeNativeActivity" };
	
	public GCMIntentService() 
	{
		// The sender id matches the string the proxy activity registers with.
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	public void onRegistered(Context context, String registrationId) 
	{
		Log.v("ScoreloopAndroid", "onRegistered registraionId = " + registrationId + ", sendMessage!");
		try
		{
			// Without a current Unity activity the id is only logged.
			if(UnityPlayer.currentActivity != null)
			{
				UnityPlayer.UnitySendMessage(RECEIVER,  "OnNotifsRegistered", registrationId);
			}
		}
		catch(Exception e)
		{
			Log.v("ScoreloopAndroid", "Exception :  " + e.toString());
		}
	}

	@Override
	public void onMessage(Context context, Intent intent) 
	{
		Log.v("ScoreloopAndroid", "onMessage, sendMessage!");
		Bundle extras = intent.getExtras();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// Copies every extra into a map so values can be read by key below.
		for (String key: extras.keySet()) 
		{
		  Object value = extras.get(key);
		  hashMap.put(key, value);
		}			
		String text = (String) hashMap.get("text");
		try
		{
			// Only messages carrying this key produce a notification and a Unity message.
			if( hashMap.containsKey("bubbledozer"))
			{
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
				NotifManager = mNotificationManager;
		  
				String tickerText = (String) hashMap.get("ticker_text");
			    long when = System.currentTimeMillis();

			    Notification notification = new Notification();
			    int iconId = R.drawable.app_icon;
			    notification.icon = iconId;
			    notification.tickerText = tickerText;
			    notification.when = when;
			    // Tapping the notification removes it.
			    notification.flags |= Notification.FLAG_AUTO_CANCEL;

			    String contentTitle = (String) hashMap.get("title");
	            int index = 0;
	            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD )
	            {
	                  index = 1;
	            } 
	    		final Class<?> theClass = Class.forName(classNames[index]);
			    
				Intent notificationIntent = new Intent(context, theClass);
				// Brings an existing game activity instance forward instead of stacking a new one
				// on top of it.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
				// it on each message.
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			    notification.setLatestEventInfo(context, contentTitle, text, contentIntent);
			    int SERVER_DATA_RECEIVED = 1;
			    // A fixed id of 1 means each new message replaces the previous notification, and
			    // DeleteNotif cancels that same id.
			    mNotificationManager.notify(SERVER_DATA_RECEIVED, notification);
			   
			    String msg= "bbdozer";
		    	// Prefixes the text, then URL-encodes it: text "hi there" becomes
		    	// "bbdozerhi+there". A missing text gives "bbdozernull".
		    	msg = URLEncoder.encode( msg + text,"UTF-8");
		    	if(UnityPlayer.currentActivity != null)
				{
		    		UnityPlayer.UnitySendMessage(RECEIVER,  "OnNotifMessage", msg);
		    	}
			}
	    	else
	    	{
	    		JSONObject jsonObject = new JSONObject(hashMap);
	    		jsonObject.toString();
		    }
		}
		catch(Exception e)
		{
			Log.v("ScoreloopAndroid", "Exception :  " + e.toString());
		}
	}
	
	/**
	 * Cancels notification id 1 through the stored manager; before any notification has been shown
	 * it only logs.
	 */
	public static void DeleteNotif()
	{
		Log.v("ScoreloopAndroid", "Cancel notif!");
		// Only set once a notification has been shown in this process
		if (NotifManager != null)
		{
			NotifManager.cancel(1);
		}
	}

	@Override
	public void onError(Context context, String errorId) 
	{
	    Log.v("ScoreloopAndroid", "onError errorId = " + errorId + " , sendMessage!");
        // The error id reaches Unity only while a Unity activity is current.
        if(UnityPlayer.currentActivity != null)
              {
            	  UnityPlayer.UnitySendMessage(RECEIVER, "OnNotifError", errorId);
              }
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

}
