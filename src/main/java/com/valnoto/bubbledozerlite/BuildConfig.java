package com.valnoto.bubbledozerlite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
