/*
 * onSuccessful carries nothing; LoginDialog shows a sent message and keeps the screen open.
 */
package com.zalbezo.gp.listener;

/**
 * Hears the end of a password recovery.
 */
public interface OnFindMyWordListener {
    void onSuccessful();

    void onFailed(String errorMsg);
}
