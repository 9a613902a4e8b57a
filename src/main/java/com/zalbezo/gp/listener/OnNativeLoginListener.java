/*
 * In LoginDialog, success also turns auto-login on and reports the account with its uid.
 */
package com.zalbezo.gp.listener;

/**
 * Hears the end of an account login: the account's uid, or the server's code.
 */
public interface OnNativeLoginListener {
    void onSuccessful(String sdkUid);

    void onFailed(String errorMsg);
}
