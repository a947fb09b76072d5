package com.valnoto.bubbledozerlite;

public final class Manifest {

	/**
	 * The value must stay the app package followed by ".permission.C2D_MESSAGE", as GCM requires.
	 */
	public static final class permission {
		/* The application manifest permission attribute
		*/
		public static final String C2D_MESSAGE = "com.valnoto.bubbledozerlite.permission.C2D_MESSAGE";

	}
}
