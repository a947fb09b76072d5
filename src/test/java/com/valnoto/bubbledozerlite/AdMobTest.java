package com.valnoto.bubbledozerlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdMobTest extends GameHarness {

	/** SimpleAdMob that notes the thread of each finish. */
	public static class Watched extends SimpleAdMob {
		final List<Thread> finishes = Collections.synchronizedList(new ArrayList<Thread>());

		@Override
		public void finish() {
			finishes.add(Thread.currentThread());
			super.finish();
		}
	}

	private Watched open(int dataState) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDataState(dataState);
		return Robolectric.buildActivity(Watched.class).create().get();
	}

	@Test
	public void showAdsStartsSimpleAdMobOverTheGame() {
		SimpleAdMob.open();
		assertEquals(SimpleAdMob.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void closesAtOnceWithoutMobileDataAndOnceTheSiteIsUnreachable() throws InterruptedException {
		Watched ads = open(TelephonyManager.DATA_DISCONNECTED);
		assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), ads.finishes);

		ads = open(TelephonyManager.DATA_CONNECTED);
		for (int i = 0; i < 100 && ads.finishes.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(ads.finishes.get(0) != Looper.getMainLooper().getThread());
	}

	@Test
	public void theReceivedAdIsShownAndItsDismissalCloses() {
		Watched ads = open(TelephonyManager.DATA_DISCONNECTED);
		messages();
		assertEquals(2, ads.finishes.size());
	}
}
