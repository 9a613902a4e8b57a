/*
 * Joins the game's client id and secret to a Facebook Profile so that LoginApi can store the
 * player. The id and name getters read from the Profile on each call, while the fields a Profile
 * lacks always return null. A null profile is accepted here, but the id and name getters then
 * throw a NullPointerException.
 */
package com.zalbezo.gp.model;

import com.facebook.Profile;

/**
 * The Facebook profile of a player who logged in with Facebook, as the platform server stores it.
 * A profile holds a name and an id; the other fields that the server takes stay empty.
 */
public class FacebookEntity {
    private final String clientId;
    private final String clientSecret;
    private final Profile profile;

    /**
     * LoginDialog passes GAME_ID as clientId and CLIENT_SECRET as clientSecret.
     */
    public FacebookEntity(String clientId, String clientSecret, Profile profile) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.profile = profile;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getId() {
        return profile.getId();
    }

    public String getFirstName() {
        return profile.getFirstName();
    }

    public String getLastName() {
        return profile.getLastName();
    }

    public String getName() {
        return profile.getName();
    }

    /**
     * This getter and the six below always return null, since a Profile carries none of these
     * fields.
     */
    public String getEmail() {
        return null;
    }

    public String getGender() {
        return null;
    }

    public String getLink() {
        return null;
    }

    public String getLocale() {
        return null;
    }

    public String getTimezone() {
        return null;
    }

    public String getVerified() {
        return null;
    }

    public String getUpdatedTime() {
        return null;
    }
}
