/*
 * Stand-in for the AdMob SDK's AdRequest (an ad service is not rebuilt here). Test devices only
 * matter to the ad server, so they are not kept.
 */
package com.google.ads;

public class AdRequest {

	public static final String TEST_EMULATOR = "TEST_EMULATOR";

	public enum ErrorCode { NO_FILL }

	public AdRequest addTestDevice(String deviceId) {
		return this;
	}
}
