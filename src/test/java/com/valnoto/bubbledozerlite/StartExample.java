package com.valnoto.bubbledozerlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Android (Robolectric) creates the application and launches the proxy as the launcher
 * does; the game activity comes up from the intent the proxy started; then the example calls the
 * static helpers as the game's scripts do. It prints, in order, every message that reaches
 * UnityPlayer.UnitySendMessage and every activity started. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	private final Application app = RuntimeEnvironment.getApplication();
	private int printed = 0;

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
			.setClass(app, BubbleDozerFreeProxyActivity.class).putExtra("launchedFrom", "launcher");
		Robolectric.buildActivity(BubbleDozerFreeProxyActivity.class, launch).setup();
		Intent game = report();
		Robolectric.buildActivity(Class.forName(game.getComponent().getClassName()).asSubclass(android.app.Activity.class), game).setup();

		BubbleDozerFreeProxyActivity.CheckConnection();
		report();
		BubbleDozerFreeProxyActivity.Connect();
		report();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		report();
		BubbleDozerFreeProxyActivity.SubmitClassicScore(1200);
		BubbleDozerFreeProxyActivity.SubmitArcadeScore(450);
		report();
		Session.getCurrentSession().addPlayer("alice", "Alice");
		BubbleDozerFreeProxyActivity.AddFriend("alice");
		report();
		BubbleDozerFreeProxyActivity.LoadBuddies();
		report();
		BubbleDozerFreeProxyActivity.OpenClassicLeaderboard();
		report();
		BubbleDozerFreeProxyActivity.showAds();
		Intent ads = report();
		System.out.println("SimpleAdMob finishing: " + Robolectric.buildActivity(SimpleAdMob.class, ads).setup().get().isFinishing());
	}

	/** Runs what is posted, prints what reached Unity and what was started; returns the last activity started. */
	private Intent report() {
		shadowOf(Looper.getMainLooper()).idle();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity").subList(printed, ShadowLog.getLogsForTag("Unity").size())) {
			System.out.println("message  " + item.msg);
			printed++;
		}
		Intent started = null;
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; started = next) {
			System.out.println("activity " + next.getComponent().getClassName() + " " + next.getExtras());
		}
		return started;
	}
}
