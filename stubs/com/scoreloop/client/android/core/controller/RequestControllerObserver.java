/*
 * Stand-in for the Scoreloop SDK's RequestControllerObserver (Scoreloop's server cannot be had
 * here).
 */
package com.scoreloop.client.android.core.controller;

public interface RequestControllerObserver {

	void requestControllerDidFail(RequestController controller, Exception exception);

	void requestControllerDidReceiveResponse(RequestController controller);
}
