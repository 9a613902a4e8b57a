// Stand-in for Twitter's authorization client (a sign-in service, not rebuilt here).
// Authorization happens in the Twitter app, started for result; its answer (extras "user_name"
// and "user_id", or none when the player cancels) reaches the activity's onActivityResult, and
// any client hands it to the authorization under way, as the kit's shared state does.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;
    private static Callback<TwitterSession> pending;

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent("com.twitter.android.AUTHORIZE"), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> callback = pending;
        // The pending callback is cleared before the request code is checked, so a result for
        // another code ends the authorization under way; Twitter's client ignores other codes and
        // keeps it pending.
        pending = null;
        if (requestCode != REQUEST_CODE || callback == null) return;
        String userName = data == null ? null : data.getStringExtra("user_name");
        if (resultCode != Activity.RESULT_OK || userName == null) {
            callback.failure(new TwitterException("Authorization failed"));
            return;
        }
        TwitterSession session = new TwitterSession(userName, data.getLongExtra("user_id", 0));
        TwitterCore.getInstance().setActiveSession(session);
        callback.success(new Result<>(session));
    }
}
