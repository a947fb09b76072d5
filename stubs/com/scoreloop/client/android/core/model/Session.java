/*
 * Stand-in for the Scoreloop SDK's Session (Scoreloop's server cannot be had here). It holds this
 * device's player and the scores kept on the device, and plays the server in memory: its players,
 * their buddies and the scores submitted to it.
 */
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {

	static Session current;

	private final Game game;
	private final User user;
	private final TermsOfService terms = new TermsOfService();
	private final List<User> players = new ArrayList<User>();
	private final List<Score> localScores = new ArrayList<Score>();
	private final List<Score> serverScores = new ArrayList<Score>();

	Session(Game game) {
		this.game = game;
		user = addPlayer("player", "Player");
	}

	public static Session getCurrentSession() {
		return current;
	}

	public User getUser() {
		return user;
	}

	public Game getGame() {
		return game;
	}

	public TermsOfService getUsersTermsOfService() {
		return terms;
	}

	/** Signs up another player on the server. */
	public User addPlayer(String login, String displayName) {
		User player = new User(UUID.randomUUID().toString(), login, displayName);
		players.add(player);
		return player;
	}

	public List<User> getPlayers() {
		return players;
	}

	public List<Score> getLocalScores() {
		return localScores;
	}

	public List<Score> getServerScores() {
		return serverScores;
	}
}
