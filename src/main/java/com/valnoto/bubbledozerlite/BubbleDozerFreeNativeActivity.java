package com.valnoto.bubbledozerlite;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * The Unity game's activity from API 9 on. The static helpers reach the game through instance.
 */
public class BubbleDozerFreeNativeActivity extends UnityPlayerNativeActivity {

	public static BubbleDozerFreeNativeActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
