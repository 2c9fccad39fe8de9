package com.twitter.sdk.android.core.models;

/** Stand-in for Twitter Kit's Media model: the id of an uploaded media. */
public class Media {
    public String mediaIdString;
}
