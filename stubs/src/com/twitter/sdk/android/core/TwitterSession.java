// Stand-in for a Twitter session (a sign-in service): the player who authorized the game.
package com.twitter.sdk.android.core;

/**
 * No auth token, unlike Twitter's session.
 */
public class TwitterSession {
    private final String userName;
    private final long userId;

    public TwitterSession(String userName, long userId) {
        this.userName = userName;
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public long getUserId() {
        return userId;
    }
}
