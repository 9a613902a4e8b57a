// Stand-in for a Google account that signed in (a sign-in service).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    /**
     * Only id and e-mail; Google's account also has a display name and photo.
     */
    private final String id;
    private final String email;

    public GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
