/*
 * Stand-in for the Scoreloop SDK's leaderboards screen (Scoreloop's server cannot be had here): a plain
 * activity.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;

public class LeaderboardsScreenActivity extends Activity {
}
