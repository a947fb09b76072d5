/*
 * Stand-in for the Scoreloop SDK's Client (Scoreloop's server cannot be had here). Creating it
 * starts a new current Session, whose game reads its number of modes from the app's asset
 * scoreloop.properties ("modes").
 */
package com.scoreloop.client.android.core.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Client {

	public Client(Context context, String gameSecret, Object observer) {
		Properties settings = new Properties();
		try (InputStream in = context.getAssets().open("scoreloop.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("scoreloop.properties is missing from the assets", e);
		}
		Session.current = new Session(new Game(Integer.valueOf(settings.getProperty("modes", "1").trim())));
	}
}
