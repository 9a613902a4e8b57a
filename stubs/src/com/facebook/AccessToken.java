// Stand-in for Facebook's access token (a sign-in service): the token that the last login gave.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    /**
     * Only the token string; Facebook's token also holds user, app, permissions and expiry.
     */
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
