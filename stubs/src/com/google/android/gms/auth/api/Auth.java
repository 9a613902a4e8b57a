// Stand-in for Google sign-in (a sign-in service, not rebuilt here). Sign-in happens in Google's
// own screen, started for result; its answer (extras "id" and "email", or none when the player
// cancels) reaches the activity's onActivityResult, where getSignInResultFromIntent reads it.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class Auth {
    public static final Object GOOGLE_SIGN_IN_API = new Object();
    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data == null ? null : data.getStringExtra("id");
            // A missing id is the only failure here; Google's result also carries a Status with an
            // error code.
            return new GoogleSignInResult(id == null ? null : new GoogleSignInAccount(id, data.getStringExtra("email")));
        }

        public PendingResult<Status> signOut(GoogleApiClient client) {
            return new PendingResult<>(new Status());
        }
    }
}
