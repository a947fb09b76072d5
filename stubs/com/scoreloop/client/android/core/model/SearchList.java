/*
 * Stand-in for the Scoreloop SDK's SearchList (Scoreloop's server cannot be had here): only the
 * global leaderboard exists.
 */
package com.scoreloop.client.android.core.model;

public class SearchList {

	private static final SearchList GLOBAL = new SearchList();

	public static SearchList getGlobalScoreSearchList() {
		return GLOBAL;
	}
}
