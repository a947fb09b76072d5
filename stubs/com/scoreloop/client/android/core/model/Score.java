/*
 * Stand-in for the Scoreloop SDK's Score (Scoreloop's server cannot be had here). A score is made
 * on this device, so it belongs to the current session's player.
 */
package com.scoreloop.client.android.core.model;

import java.util.Map;

public class Score {

	private final Double result;
	private final User user = Session.getCurrentSession().getUser();
	private Integer mode;

	public Score(Double result, Map<String, Object> context) {
		this.result = result;
	}

	public Double getResult() {
		return result;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public User getUser() {
		return user;
	}
}
