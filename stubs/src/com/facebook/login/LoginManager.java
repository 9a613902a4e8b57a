// Stand-in for Facebook's login manager (a sign-in service, not rebuilt here). Login happens in
// the Facebook app, started for result; its answer (extras "access_token", "user_id",
// "first_name", "last_name", or none when the player cancels) reaches the activity's
// onActivityResult and, through the callback manager, the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Registry) callbackManager).register(REQUEST_CODE, (requestCode, resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra("access_token");
            // A failed result or missing token is always a cancel here; Facebook's manager sends
            // errors to onError.
            if (resultCode != Activity.RESULT_OK || token == null) {
                callback.onCancel();
                return true;
            }
            AccessToken.setCurrentAccessToken(new AccessToken(token));
            Profile.setCurrentProfile(new Profile(data.getStringExtra("user_id"),
                    data.getStringExtra("first_name"), data.getStringExtra("last_name")));
            callback.onSuccess(new LoginResult());
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Starts an activity with action com.facebook.LOGIN; Facebook opens its own login activity
        // or a browser.
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
