// Stand-in for Facebook's login callback (a sign-in service).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    /**
     * Facebook's callback also has onError(FacebookException); this one lacks it.
     */
    void onCancel();
}
