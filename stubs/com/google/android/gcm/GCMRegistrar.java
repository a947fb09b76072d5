/*
 * Stand-in for the GCM client library's GCMRegistrar (GCM's servers cannot be had here). The
 * registration id and the on-server flag are kept in the app's "com.google.android.gcm"
 * preferences; register sends the request that the GCM service would answer.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

public final class GCMRegistrar {

	private static PendingIntent appIntent;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}

	/**
	 * This stub checks only the API level, unlike the GCM library, which also throws when the
	 * Google services framework package is missing.
	 */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("GCM needs API level 8, found " + Build.VERSION.SDK_INT);
		}
	}

	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("The manifest does not declare " + permission);
		}
	}

	/**
	 * This stub returns the stored id as it is, unlike the library, which clears it once the app
	 * version changes.
	 */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("regId", "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		prefs(context).edit().putString("regId", registrationId).commit();
	}

	public static void register(Context context, String... senderIds) {
		appIntent = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", appIntent);
		intent.putExtra("sender", String.join(",", senderIds));
		context.startService(intent);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean("onServer", flag).commit();
	}

	public static void onDestroy(Context context) {
		if (appIntent != null) {
			appIntent.cancel();
			appIntent = null;
		}
	}
}
