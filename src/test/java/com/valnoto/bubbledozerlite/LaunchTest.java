/*
 * Tests the launch proxy, the copy of player preferences and application termination without
 * GameHarness, so each test starts from Robolectric's fresh application. The proxy is expected to
 * pass its extras on to the game activity that suits the API level, request GCM registration and
 * finish itself.
 */
package com.valnoto.bubbledozerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private Activity launch() {
		// The level extra set to 3 is only a marker, used to prove that the launch intent's extras
		// reach the game.
		Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app, BubbleDozerFreeProxyActivity.class).putExtra("level", 3);
		return Robolectric.buildActivity(BubbleDozerFreeProxyActivity.class, intent).create().get();
	}

	@Test
	public void proxyStartsTheGameForTheApiLevelRegistersAndFinishes() {
		Activity proxy = launch();
		Intent game = shadowOf(proxy).getNextStartedActivity();
		assertEquals(BubbleDozerFreeNativeActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra("level", 0));
		Intent register = shadowOf(proxy).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("YOUR_GCM_SENDER_ID", register.getStringExtra("sender"));
		assertTrue(proxy.isFinishing());

		// SDK_INT is forced to 8 to take the branch for API levels below 9. The finally block
		// restores it to 35 even if launch throws, so later tests in the same JVM never see the
		// lowered level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
		try {
			proxy = launch();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
		}
		assertEquals(BubbleDozerFreeActivity.class.getName(), shadowOf(proxy).getNextStartedActivity().getComponent().getClassName());
		assertTrue(proxy.isFinishing());
	}

	private SharedPreferences prefs(String name) {
		return app.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void copyPlayerPrefsCopiesOnceAndTheLaterClassWins() {
		String[] names = { "first", "second" };
		// "first" holds an int, a float, a string and a boolean; "second" holds a string and a
		// long. The test expects the int, float and string to be copied, with the later class
		// winning on name, and the boolean and long left out.
		prefs("first").edit().putInt("level", 2).putFloat("volume", 0.5f).putString("name", "ann").putBoolean("muted", true).commit();
		prefs("second").edit().putString("name", "bob").putLong("time", 9L).commit();
		BubbleDozerFreeProxyActivity.copyPlayerPrefs(app, names);
		SharedPreferences copy = prefs(app.getPackageName());
		assertEquals(2, copy.getInt("level", 0));
		assertEquals(0.5f, copy.getFloat("volume", 0), 0);
		assertEquals("bob", copy.getString("name", null));
		assertFalse(copy.contains("muted"));
		assertFalse(copy.contains("time"));

		// A second copy is expected to change nothing, even after a source changed: level stays 2,
		// not 7.
		prefs("second").edit().putInt("level", 7).commit();
		BubbleDozerFreeProxyActivity.copyPlayerPrefs(app, names);
		assertEquals(2, copy.getInt("level", 0));
	}

	/**
	 * Passes only when the last get() throws IllegalStateException after onTerminate; the first
	 * get() must not throw.
	 */
	@Test(expected = IllegalStateException.class)
	public void terminateDestroysTheScoreloopManager() {
		assertNotNull(ScoreloopManagerSingleton.get());
		((BubbleDozerFreeApplication) app).onTerminate();
		ScoreloopManagerSingleton.get();
	}
}
