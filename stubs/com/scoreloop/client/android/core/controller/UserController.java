/*
 * Stand-in for the Scoreloop SDK's UserController (Scoreloop's server cannot be had here).
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.User;

import java.util.List;

public class UserController extends RequestController {

	private User user;

	public UserController(RequestControllerObserver observer) {
		super(observer);
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/** Loads the session's player. */
	public void loadUser() {
		user = session().getUser();
		answer(null);
	}

	/** Adds the user set to the player's buddies. */
	public void addAsBuddy() {
		User player = session().getUser();
		List<User> buddies = player.getBuddies();
		if (player.equals(user) || buddies.contains(user)) {
			answer(new IllegalStateException(user + " cannot become a buddy of " + player));
			return;
		}
		buddies.add(user);
		answer(null);
	}
}
