package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's TwitterSession. */
public class TwitterSession extends Session {
}
