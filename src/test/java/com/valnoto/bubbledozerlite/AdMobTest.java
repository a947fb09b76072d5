/*
 * Checks the ad activity against the ad SDK stub and Robolectric's shadowed telephony and
 * connectivity services. Each test builds a Watched activity under a chosen mobile-data state and
 * active network, then reads which threads called finish. A finish on the main looper thread means
 * the activity closed while being created; a finish on another thread means something off the main
 * thread closed it.
 */
package com.valnoto.bubbledozerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AdMobTest extends GameHarness {

	/** SimpleAdMob that notes the thread of each finish. */
	public static class Watched extends SimpleAdMob {
		/**
		 * Synchronized because finish may run on a thread other than the main one, which is what
		 * the second test expects.
		 */
		final List<Thread> finishes = Collections.synchronizedList(new ArrayList<Thread>());

		@Override
		public void finish() {
			finishes.add(Thread.currentThread());
			super.finish();
		}
	}

	/**
	 * Both shadow settings are made before create(), so the activity already sees them when it
	 * starts.
	 */
	private Watched open(int dataState, NetworkInfo active) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataState(dataState);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
		return Robolectric.buildActivity(Watched.class).create().get();
	}

	@Test
	public void showAdsStartsSimpleAdMobOverTheGame() {
		SimpleAdMob.open();
		assertEquals(SimpleAdMob.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void closesAtOnceWithoutMobileDataAndOnceTheSiteIsUnreachable() throws InterruptedException {
		Watched ads = open(TelephonyManager.DATA_DISCONNECTED, null);
		assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), ads.finishes);

		assertFinishedByTheCheck(open(TelephonyManager.DATA_CONNECTED, null));
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
			ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		assertFinishedByTheCheck(open(TelephonyManager.DATA_DISCONNECTED, wifi));
	}

	private static void assertFinishedByTheCheck(Watched ads) throws InterruptedException {
		// Polls for up to 100 times 100 ms, about ten seconds; if no finish arrives, get(0) throws
		// and the test fails.
		for (int i = 0; i < 100 && ads.finishes.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(ads.finishes.get(0) != Looper.getMainLooper().getThread());
	}

	@Test
	public void theReceivedAdIsShownAndItsDismissalCloses() {
		Watched ads = open(TelephonyManager.DATA_DISCONNECTED, null);
		messages();
		// Two finishes are expected: the one at create without mobile data, and one more once
		// messages() runs the posted onReceiveAd, whose show() in the ad stub presents and
		// dismisses at once.
		assertEquals(2, ads.finishes.size());
	}
}
