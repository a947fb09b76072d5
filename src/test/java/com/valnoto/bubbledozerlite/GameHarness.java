package com.valnoto.bubbledozerlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Client;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The application started, a fresh Scoreloop session and the game activity up, as after launch. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {

	protected Application app;
	protected BubbleDozerFreeNativeActivity game;

	@Before
	public void startGame() {
		app = RuntimeEnvironment.getApplication();
		// The application's Client is static and outlives a test: each test starts a new session.
		new Client(app, "secret", null);
		game = Robolectric.buildActivity(BubbleDozerFreeNativeActivity.class).setup().get();
	}

	/** Runs what is posted, then gives every message that reached the game's scripts. */
	protected static List<String> messages() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg.replace("ScoreloopManager.", ""));
		}
		return messages;
	}
}
