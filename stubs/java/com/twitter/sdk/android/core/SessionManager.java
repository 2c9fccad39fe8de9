package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's SessionManager. */
public interface SessionManager<T extends Session> {
    T getActiveSession();

    void clearActiveSession();
}
