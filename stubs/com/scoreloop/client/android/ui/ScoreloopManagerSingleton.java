/*
 * Stand-in for the Scoreloop SDK's manager singleton (Scoreloop's server cannot be had here). The
 * manager asks the player to accept the terms of service in a plain dialog.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

public final class ScoreloopManagerSingleton {

	private static ScoreloopManagerSingleton manager;

	private ScoreloopManagerSingleton() {
	}

	public static void init(Context context, String gameSecret) {
		manager = new ScoreloopManagerSingleton();
	}

	public static ScoreloopManagerSingleton get() {
		if (manager == null) {
			throw new IllegalStateException("ScoreloopManagerSingleton.init was not called");
		}
		return manager;
	}

	public static void destroy() {
		manager = null;
	}

	/** Accept answers true, decline false, and cancelling the dialog null. */
	public void askUserToAcceptTermsOfService(Activity activity, final Continuation<Boolean> continuation) {
		final TermsOfService terms = Session.getCurrentSession().getUsersTermsOfService();
		new AlertDialog.Builder(activity)
			.setTitle("Terms of service")
			.setMessage("Accept the terms of service to share scores and find friends?")
			.setPositiveButton("Accept", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
				terms.setStatus(TermsOfService.Status.ACCEPTED);
				continuation.withValue(true, null);
			}})
			.setNegativeButton("Decline", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
				terms.setStatus(TermsOfService.Status.REJECTED);
				continuation.withValue(false, null);
			}})
			.setOnCancelListener(new DialogInterface.OnCancelListener() { public void onCancel(DialogInterface dialog) {
				continuation.withValue(null, null);
			}})
			.show();
	}
}
