/*
 * Creates the Scoreloop client when the application process starts and, on terminate, shuts down
 * the Scoreloop manager and the GCM registrar's state.
 */
package com.valnoto.bubbledozerlite;

import android.app.Application;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public class BubbleDozerFreeApplication extends Application{
	
	private static Client client = null;
	private static String SECRET = "YOUR_SCORELOOP_GAME_SECRET";
	
	/**
	 * Builds the shared Client only while none exists, so repeated calls in one process reuse the
	 * first instance.
	 */
	static void init(Context context) {
		if (null == client) {
			client = new Client(context, SECRET, null);
		}
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		init(this);
		ScoreloopManagerSingleton.init(this, SECRET);
	}
	
	
    @Override
    public void onTerminate()
    {
    	ScoreloopManagerSingleton.destroy();
    	GCMRegistrar.onDestroy(this);
        super.onTerminate();
    }

}
