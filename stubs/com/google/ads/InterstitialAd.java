/*
 * Stand-in for the AdMob SDK's InterstitialAd (an ad service is not rebuilt here). Loading answers
 * later on the main thread with onReceiveAd; the ad has nothing to display, so show() presents it
 * and dismisses it at once.
 */
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
			if (listener != null) {
				listener.onReceiveAd(InterstitialAd.this);
			}
		}});
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void show() {
		listener.onPresentScreen(this);
		listener.onDismissScreen(this);
	}
}
