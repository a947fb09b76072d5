/*
 * Stand-in for the Unity engine's UnityPlayerNativeActivity: a plain activity that becomes
 * UnityPlayer.currentActivity. The engine itself is not rebuilt here.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
