/*
 * Stand-in for the Scoreloop SDK's User (Scoreloop's server cannot be had here). Players have no
 * picture, so the image URL is null.
 */
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;

public class User {

	private final String identifier;
	private final String login;
	private final String displayName;
	private final List<User> buddies = new ArrayList<User>();

	User(String identifier, String login, String displayName) {
		this.identifier = identifier;
		this.login = login;
		this.displayName = displayName;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getLogin() {
		return login;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getImageUrl() {
		return null;
	}

	/** The player's buddies, as the server keeps them. */
	public List<User> getBuddies() {
		return buddies;
	}

	/** The login, for log lines. */
	public String e() {
		return login;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof User && identifier.equals(((User) other).identifier);
	}

	@Override
	public int hashCode() {
		return identifier.hashCode();
	}

	@Override
	public String toString() {
		return "User[" + identifier + ", " + login + "]";
	}
}
