/*
 * Stand-in for the Scoreloop SDK's Game (Scoreloop's server cannot be had here).
 */
package com.scoreloop.client.android.core.model;

public class Game {

	private final Integer modeCount;

	Game(Integer modeCount) {
		this.modeCount = modeCount;
	}

	public Integer getModeCount() {
		return modeCount;
	}
}
