/*
 * LoginDialog calls onLoginFailed only with "cancel", when the screen is closed without a login.
 */
package com.zalbezo.gp.listener;

/**
 * Hears the end of the login screen: the player's uid, or that no one logged in.
 */
public interface OnLoginListener {
    void onLoginSuccessful(String sdkUid);

    void onLoginFailed(String errorMsg);
}
