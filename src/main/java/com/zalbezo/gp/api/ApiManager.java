/*
 * Holds one instance per process, built from the application's manifest meta-data on the first
 * getInstance call. The game's ids come straight from meta-data, and each platform URL is
 * SERVER_URL followed by a fixed path. initGoogleListener starts billing with the application
 * context.
 */
package com.zalbezo.gp.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zalbezo.gp.EyouGmPay;
import com.zalbezo.gp.listener.OnInitListener;

/**
 * The SDK's settings, read once from the manifest's meta-data: the game's ids and the platform
 * server's address, from which each of its URLs is built.
 */
public class ApiManager {
    private static ApiManager instance = null;
    private final Context context;

    public final String GAME_ID;
    public final String CLIENT_SECRET;
    public final String WXAPPID;
    /** Facebook's Graph API */
    public final String FACEBOOK_GRAPH;

    public final String REGURL;
    public final String LOGINURL;
    public final String GET_MYPWD;
    public final String GOOGLELOGIN;
    public final String TWITTERLOGIN;
    public final String FACEBOOK_BINDING_VERIFY;
    public final String FACEBOOK_STORE;
    public final String TELPHONE_INFO;
    public final String GET_PAYBL;
    public final String GOOGLE_PAY_VERIFY;
    public final String GET_LOCALCURRENCY;
    public final String GET_ACTIVEINFO;
    public final String GET_UPGRADEWINDOWS;
    public final String ROLE_REPORT;
    public final String GIFT_CENTER;
    public final String MORE_PAY;

    private ApiManager(Context context) {
        // Only the application context is kept, so the single instance never holds an activity.
        this.context = context.getApplicationContext();
        Bundle metaData;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Every key must be present: a missing key, or no meta-data at all, makes this throw a
        // NullPointerException. toString also turns a numeric meta-data value, such as a
        // number-only GAME_ID, into text.
        GAME_ID = metaData.get("GAME_ID").toString();
        CLIENT_SECRET = metaData.get("CLIENT_SECRET").toString();
        WXAPPID = metaData.get("WXAPPID").toString();
        FACEBOOK_GRAPH = metaData.get("FACEBOOK_GRAPH_URL").toString();
        String server = metaData.get("SERVER_URL").toString();
        REGURL = server + "register";
        LOGINURL = server + "login";
        GET_MYPWD = server + "findpwd";
        GOOGLELOGIN = server + "googlelogin";
        TWITTERLOGIN = server + "twitterlogin";
        FACEBOOK_BINDING_VERIFY = server + "fbbinding";
        FACEBOOK_STORE = server + "fbstore";
        TELPHONE_INFO = server + "telinfo";
        GET_PAYBL = server + "paybl";
        GOOGLE_PAY_VERIFY = server + "googlepay";
        GET_LOCALCURRENCY = server + "localcurrency";
        GET_ACTIVEINFO = server + "activeinfo";
        GET_UPGRADEWINDOWS = server + "upgrade";
        ROLE_REPORT = server + "role";
        GIFT_CENTER = server + "gift";
        MORE_PAY = server + "morepay";
    }

    /**
     * Only the context of the first call is used; later calls return the same instance whatever
     * context they pass.
     */
    public static ApiManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Connects Google Play billing; the listener gets EyouGmPay once billing is ready.
     */
    public void initGoogleListener(OnInitListener listener) {
        // The new EyouGmPay is not kept here; the caller receives it through initGooglePay once
        // billing connects.
        new EyouGmPay(context, listener);
    }
}
