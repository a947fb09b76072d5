/*
 * Stand-in for the Scoreloop SDK's ScoreController (Scoreloop's server cannot be had here). Until
 * the player accepts the terms, a submitted score stays on the device.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

public class ScoreController extends RequestController {

	public ScoreController(RequestControllerObserver observer) {
		super(observer);
	}

	public void submitScore(Score score) {
		Session session = session();
		if (session.getUsersTermsOfService().getStatus() == TermsOfService.Status.ACCEPTED) {
			session.getLocalScores().remove(score);
			session.getServerScores().add(score);
		} else if (!session.getLocalScores().contains(score)) {
			session.getLocalScores().add(score);
		}
		answer(null);
	}
}
