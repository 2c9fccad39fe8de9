package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's Session: a logged-in user (never created here). */
public class Session {
}
