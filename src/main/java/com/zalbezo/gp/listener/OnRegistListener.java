/*
 * Shares onSuccessful(String) with account login, so a registration logs the player in the same
 * way.
 */
package com.zalbezo.gp.listener;

/**
 * Hears the end of an account registration: the new uid, or the server's code.
 */
public interface OnRegistListener {
    void onSuccessful(String sdkUid);

    void onFailed(String errorMsg);
}
