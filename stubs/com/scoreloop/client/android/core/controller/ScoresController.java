/*
 * Stand-in for the Scoreloop SDK's ScoresController (Scoreloop's server cannot be had here). Only
 * the global leaderboard exists: for a mode, each player's best score, highest first.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ScoresController extends RequestController {

	private final List<Score> scores = new ArrayList<Score>();
	private int rangeLength = 1;
	private Integer mode;

	public ScoresController(RequestControllerObserver observer) {
		super(observer);
	}

	public List<Score> getScores() {
		return scores;
	}

	public void setSearchList(SearchList searchList) {
	}

	public void setRangeLength(int length) {
		rangeLength = length;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	/** The scores kept on the device that still wait to reach the server. */
	public void loadLocalScoresToSubmit() {
		scores.clear();
		scores.addAll(session().getLocalScores());
		answer(null);
	}

	/** rangeLength entries of the leaderboard around the user's own entry, or its top. */
	public void loadRangeForUser(User user) {
		Map<User, Score> best = new LinkedHashMap<User, Score>();
		for (Score score : session().getServerScores()) {
			Score kept = best.get(score.getUser());
			if (Objects.equals(score.getMode(), mode) && (kept == null || score.getResult() > kept.getResult())) {
				best.put(score.getUser(), score);
			}
		}
		List<Score> board = new ArrayList<Score>(best.values());
		board.sort((a, b) -> Double.compare(b.getResult(), a.getResult()));
		int start = Math.max(0, board.indexOf(best.get(user)) - rangeLength / 2);
		scores.clear();
		scores.addAll(board.subList(start, Math.min(board.size(), start + rangeLength)));
		answer(null);
	}
}
