package com.twitter.sdk.android.core.models;

/** Stand-in for Twitter Kit's Tweet model. */
public class Tweet {
}
