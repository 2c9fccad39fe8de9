package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterApiClient;

/** Stand-in for Twitter Kit 2.x's Twitter entry point: hands out the API client. */
public class Twitter {
    public static TwitterApiClient getApiClient() {
        return new TwitterApiClient();
    }
}
