/*
 * Stand-in for the Scoreloop SDK's RequestController (Scoreloop's server cannot be had here). The
 * in-memory server works at once, but like a real request the answer comes later, posted to the
 * main thread.
 */
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

import com.scoreloop.client.android.core.model.Session;

public abstract class RequestController {

	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	static Session session() {
		return Session.getCurrentSession();
	}

	/** Answers the observer later: a response when failure is null, else a failure. */
	void answer(final Exception failure) {
		new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
			if (failure == null) {
				observer.requestControllerDidReceiveResponse(RequestController.this);
			} else {
				observer.requestControllerDidFail(RequestController.this, failure);
			}
		}});
	}
}
