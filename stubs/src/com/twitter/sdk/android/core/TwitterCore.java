// Stand-in for Twitter's kit (a sign-in service, not rebuilt here): it keeps the session of the
// player who authorized the game, until log-out.
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore instance = new TwitterCore();
    /**
     * Kept only in memory; Twitter's session manager persists sessions across runs.
     */
    private TwitterSession activeSession;

    public static TwitterCore getInstance() {
        return instance;
    }

    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }

    public void logOut() {
        activeSession = null;
    }
}
