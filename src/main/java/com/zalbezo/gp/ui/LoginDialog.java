/*
 * The constructor either ends at once through auto-login or builds the screen from the
 * "eyou_login" layout, tying each button to a LoginApi call that answers through an Answer. An
 * Answer either shows a message in "eyou_message" and keeps the screen open, or calls loggedIn,
 * which closes the screen and reports the uid. Google sign-in runs in another activity, so its
 * result finds the screen through the static showing. showing is set when the screen is shown and
 * cleared on success or cancel. Facebook and Twitter answer through their own callbacks.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.api.ApiManager;
import com.zalbezo.gp.api.LoginApi;
import com.zalbezo.gp.listener.OnFacebookLoginListener;
import com.zalbezo.gp.listener.OnFindMyWordListener;
import com.zalbezo.gp.listener.OnGoogleLoginListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnNativeLoginListener;
import com.zalbezo.gp.listener.OnRegistListener;
import com.zalbezo.gp.listener.OnTwitterLoginListener;
import com.zalbezo.gp.model.FacebookEntity;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPreferencesUtils;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

/**
 * The login screen: account login, registration, password recovery, and Google, Facebook and
 * Twitter login. After an account login, auto-login is on and the remembered account logs in
 * without the screen. Closing the screen tells the listener that no one logged in.
 */
public class LoginDialog {
    /** Google sign-in's request code, whose result EyouSDK hands to a new LoginDialog(). */
    public static final int RC_GOOGLE_SIGN_IN = 9001;
    /** The login screen that is open, which Google's answer reaches. */
    private static LoginDialog showing;

    /**
     * These four stay null in the no-argument form and when auto-login ends the constructor early.
     */
    private Activity activity;
    private ApiManager api;
    private OnLoginListener listener;
    private Dialog dialog;

    /**
     * Builds nothing; it exists only to reach onActivityResult, which works on showing and not on
     * this instance.
     */
    public LoginDialog() {
    }

    public LoginDialog(final Activity activity, OnLoginListener listener, final GoogleApiClient googleApiClient) {
        this.activity = activity;
        this.api = ApiManager.getInstance(activity);
        this.listener = listener;
        String uid = (String) SharedPreferencesUtils.getParam(activity, "userid", "");
        // Both the flag and a saved uid are needed: a flag of true with a userid of "" still shows
        // the screen. The listener is called before the constructor returns, no dialog is made and
        // showing is left as it was.
        if ((Boolean) SharedPreferencesUtils.getParam(activity, "isAutoLogin", false) && !uid.isEmpty()) {
            listener.onLoginSuccessful(uid);
            return;
        }
        dialog = new Dialog(activity);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(MResource.getIdByName(activity, "layout", "eyou_login"));
        // The fields are kept final so that each handler reads the text as it is at the moment of
        // the click.
        final EditText username = (EditText) view("eyou_username");
        final EditText password = (EditText) view("eyou_password");
        final EditText email = (EditText) view("eyou_email");
        onClick("eyou_login", new Runnable() {
            @Override
            public void run() {
                // The same trimmed user name and password go to the Answer, so that a success can
                // report this account.
                LoginApi.getInstance().loginForNative(activity, api.GAME_ID, api.CLIENT_SECRET, text(username), text(password),
                        new Answer(text(username), text(password)));
            }
        });
        onClick("eyou_register", new Runnable() {
            @Override
            public void run() {
                // The email field is read only here and for password recovery.
                LoginApi.getInstance().registForNative(activity, api.GAME_ID, api.CLIENT_SECRET, text(username), text(password),
                        text(email), new Answer(text(username), text(password)));
            }
        });
        onClick("eyou_find_pwd", new Runnable() {
            @Override
            public void run() {
                // Recovery has no account to report, and its onSuccessful() only shows a message,
                // so the screen stays open.
                LoginApi.getInstance().findMyWord(activity, text(username), text(email), new Answer(null, null));
            }
        });
        onClick("eyou_google", new Runnable() {
            @Override
            public void run() {
                // The result goes to the activity's onActivityResult with code 9001 and must be
                // passed to onActivityResult here.
                activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RC_GOOGLE_SIGN_IN);
            }
        });
        onClick("eyou_facebook", new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().registerCallback(EyouSDK.callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The profile is stored first, then the Facebook login; both go through
                        // LoginApi on the same activity.
                        LoginApi.getInstance().accFacebookData(activity,
                                new FacebookEntity(api.GAME_ID, api.CLIENT_SECRET, Profile.getCurrentProfile()));
                        LoginApi.getInstance().loginForFacebook(activity, api.GAME_ID, api.CLIENT_SECRET, new Answer(null, null));
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled Facebook login leaves the screen open with a failure
                        // message.
                        showFailure("cancel");
                    }
                });
                // Asks Facebook for public_profile and email; the answer goes to the callback
                // registered just above.
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
            }
        });
        onClick("eyou_twitter", new Runnable() {
            @Override
            public void run() {
                new TwitterAuthClient().authorize(activity, new Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        // result.data is the TwitterSession, which is passed as it is.
                        LoginApi.getInstance().loginForTwitter(activity, api.GAME_ID, result.data, new Answer(null, null));
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        showFailure(exception.getMessage());
                    }
                });
            }
        });
        // Fires when the player backs out or touches outside. dismiss in loggedIn does not trigger
        // it, so a login is never also reported as a cancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Cleared first, so a late Google result finds no screen and is ignored.
                showing = null;
                LoginDialog.this.listener.onLoginFailed("cancel");
            }
        });
        // Set before show; a second LoginDialog replaces the first as the screen that Google's
        // answer reaches.
        showing = this;
        dialog.show();
    }

    /**
     * Google's answer to the sign-in started from the login screen that is open.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Read once into a local, so the rest works on one screen even if showing changes
        // meanwhile.
        LoginDialog open = showing;
        // Returns on other codes such as EyouGmPay's 10001, and when no screen is open because of
        // auto-login, a cancel or an earlier success.
        if (requestCode != RC_GOOGLE_SIGN_IN || open == null) return;
        GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        if (result.isSuccess()) {
            // open.new Answer ties the Answer to the open screen, so its messages and loggedIn act
            // on that dialog and not on this instance, whose fields may be null.
            LoginApi.getInstance().loginForGoogle(open.activity, open.api.GAME_ID, result.getSignInAccount(), open.new Answer(null, null));
        } else {
            // Every unsuccessful sign-in shows "cancel", whatever its status.
            open.showFailure("cancel");
        }
    }

    private View view(String name) {
        // Looks the id up by name on each call and works only once the dialog exists.
        return dialog.findViewById(MResource.getIdByName(activity, "id", name));
    }

    private void onClick(String name, final Runnable action) {
        view(name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }

    private static String text(EditText field) {
        // Trimmed, so " player1 " is sent as "player1"; blank fields are sent as "".
        return field.getText().toString().trim();
    }

    private void showFailure(String errorMsg) {
        ((TextView) view("eyou_message")).setText(activity.getString(
                MResource.getIdByName(activity, "string", "eyou_failed"), errorMsg));
    }

    /**
     * Clears showing, closes the screen, then tells the listener, so the listener never sees an
     * open screen.
     */
    private void loggedIn(String sdkUid) {
        showing = null;
        dialog.dismiss();
        listener.onLoginSuccessful(sdkUid);
    }

    /**
     * The server's answer to each way of logging in. An account login (with a user name) also
     * remembers the account, reports the device and turns auto-login on.
     */
    private class Answer implements OnNativeLoginListener, OnRegistListener, OnFindMyWordListener,
            OnGoogleLoginListener, OnTwitterLoginListener, OnFacebookLoginListener {
        private final String username;
        private final String password;

        Answer(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        public void onSuccessful(String sdkUid) {
            // Serves account login and registration alike: the account and its uid go to LoginApi
            // before the screen closes.
            LoginApi.getInstance().getAdvertisingId(activity, api.GAME_ID, username, password, sdkUid);
            // Sets the flag that, together with a saved userid, lets the next LoginDialog skip the
            // screen.
            ZalbeZoUtil.getInstance().setAutoLoginStauts(activity, true);
            loggedIn(sdkUid);
        }

        @Override
        public void onSuccessful(String sdkUid, String isNew) {
            loggedIn(sdkUid);
        }

        @Override
        public void onSuccessful() {
            ((TextView) view("eyou_message")).setText(MResource.getIdByName(activity, "string", "eyou_pwd_sent"));
        }

        @Override
        public void onFailed(String errorMsg) {
            showFailure(errorMsg);
        }
    }
}
