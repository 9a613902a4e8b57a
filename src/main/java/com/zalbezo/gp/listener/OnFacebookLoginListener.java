/*
 * LoginDialog's Answer implements it: success logs the player in with the uid and ignores isNew.
 */
package com.zalbezo.gp.listener;

/**
 * Hears the end of a Facebook login: the uid that the platform server gives, and whether it is new.
 */
public interface OnFacebookLoginListener {
    void onSuccessful(String sdkUid, String isNew);

    void onFailed(String errorMsg);
}
