/*
 * Stand-in for the Scoreloop SDK's OnScoreSubmitObserver (Scoreloop's server cannot be had here).
 */
package com.scoreloop.client.android.ui;

public interface OnScoreSubmitObserver {

	void onScoreSubmit(int status, Exception error);
}
