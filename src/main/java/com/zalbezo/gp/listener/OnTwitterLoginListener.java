/*
 * isNew arrives as a String; LoginDialog's Answer never reads it.
 */
package com.zalbezo.gp.listener;

/**
 * Hears the end of a Twitter login: the uid that the platform server gives, and whether it is new.
 */
public interface OnTwitterLoginListener {
    void onSuccessful(String sdkUid, String isNew);

    void onFailed(String errorMsg);
}
