package com.valnoto.bubbledozerlite;

import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The Unity game's activity below API 9. The static helpers reach the game through instance.
 */
public class BubbleDozerFreeActivity extends UnityPlayerActivity {

	public static BubbleDozerFreeActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
