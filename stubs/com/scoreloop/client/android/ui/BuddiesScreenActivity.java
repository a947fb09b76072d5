/*
 * Stand-in for the Scoreloop SDK's buddies (invite) screen (Scoreloop's server cannot be had here): a plain
 * activity.
 */
package com.scoreloop.client.android.ui;

import android.app.Activity;

public class BuddiesScreenActivity extends Activity {
}
