package com.twitter.sdk.android.core;

/** Stand-in for Twitter Kit's TwitterCore: its session manager never has an active session. */
public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return new SessionManager<TwitterSession>() {
            @Override
            public TwitterSession getActiveSession() {
                return null;
            }

            @Override
            public void clearActiveSession() {
            }
        };
    }
}
