/*
 * Stand-in for the Scoreloop SDK's UsersController (Scoreloop's server cannot be had here). Every
 * player of the in-memory server plays this game, so a search is the same whether global or not.
 */
package com.scoreloop.client.android.core.controller;

import com.scoreloop.client.android.core.model.Game;
import com.scoreloop.client.android.core.model.User;

import java.util.ArrayList;
import java.util.List;

public class UsersController extends RequestController {

	public enum LoginSearchOperator { EXACT_MATCH }

	private final List<User> users = new ArrayList<User>();
	private int searchLimit = Integer.MAX_VALUE;

	public UsersController(RequestControllerObserver observer) {
		super(observer);
	}

	public List<User> getUsers() {
		return users;
	}

	public void loadBuddies(User user, Game game) {
		users.clear();
		users.addAll(user.getBuddies());
		answer(null);
	}

	public void setSearchOperator(LoginSearchOperator operator) {
	}

	public void setSearchesGlobal(boolean global) {
	}

	public void setSearchLimit(int limit) {
		searchLimit = limit;
	}

	/** Finds the players whose login equals the text, at most the search limit. */
	public void searchByLogin(String login) {
		users.clear();
		if (login == null || login.isEmpty()) {
			answer(new IllegalArgumentException("empty login"));
			return;
		}
		for (User player : session().getPlayers()) {
			if (player.getLogin().equals(login) && users.size() < searchLimit) {
				users.add(player);
			}
		}
		answer(null);
	}
}
