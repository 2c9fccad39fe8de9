package com.melroro.android;

/**
 * Build constants (a debug build: the base URL setting is read).
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String BUILD_TYPE = "debug";
    public static final String VERSION_NAME = "1.0.0";
}
