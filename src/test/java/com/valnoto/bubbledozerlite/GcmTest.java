/*
 * Drives the app's GCM path under Robolectric. A broadcast carrying the app's package as category
 * reaches the registered receiver, which starts GCMIntentService; the test then builds that
 * service and has it handle the same intent. The tests check the stored registration id, the
 * messages sent to the game's scripts, and the notification raised for a message.
 */
package com.valnoto.bubbledozerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/** GCM's part is played by broadcasting the intents the GCM service sends. */
public class GcmTest extends GameHarness {

	/**
	 * Extras come as name and value pairs, so an odd count throws on extras[i + 1]. messages()
	 * idles the main looper, so the broadcast is delivered before the started service is read.
	 */
	private void fromGcm(String action, String... extras) {
		Intent intent = new Intent(action).addCategory(app.getPackageName());
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(intent);
		messages();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}

	@Test
	public void registrationReachesTheGame() {
		fromGcm("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-42");
		assertEquals("reg-42", GCMRegistrar.getRegistrationId(app));
		fromGcm("com.google.android.c2dm.intent.REGISTRATION", "error", "SERVICE_NOT_AVAILABLE");
		assertEquals(Arrays.asList("OnNotifsRegistered(reg-42)", "OnNotifError(SERVICE_NOT_AVAILABLE)"), messages());

		// With no current Unity activity, the new registration is expected to send nothing, so the
		// count stays at the two earlier messages.
		UnityPlayer.currentActivity = null;
		fromGcm("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-43");
		assertEquals(2, messages().size());
	}

	@Test
	public void messageRaisesTheNotificationUntilDeleted() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		fromGcm("com.google.android.c2dm.intent.RECEIVE", "text", "Hi there");
		// A message without the bubbledozer extra is expected to raise no notification and send
		// nothing to the game.
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(Collections.emptyList(), messages());

		fromGcm("com.google.android.c2dm.intent.RECEIVE", "bubbledozer", "1", "title", "News", "text", "Hi there", "ticker_text", "Ticker");
		// The notification is looked up under id 1, the same id that DeleteNotif is expected to
		// cancel below.
		Notification notification = shadowOf(notifications).getNotification(1);
		assertEquals("News", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Hi there", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Ticker", notification.tickerText);
		assertEquals(R.drawable.app_icon, notification.icon);
		assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(BubbleDozerFreeNativeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// The text reaches the game after the bbdozer prefix, with its space turned into +.
		assertEquals(Arrays.asList("OnNotifMessage(bbdozerHi+there)"), messages());

		GCMIntentService.DeleteNotif();
		assertNull(shadowOf(notifications).getNotification(1));
	}
}
