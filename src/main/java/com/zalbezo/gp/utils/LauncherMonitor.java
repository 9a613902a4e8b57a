package com.zalbezo.gp.utils;

import android.app.Activity;

import com.zalbezo.gp.api.ApiManager;
import com.zalbezo.gp.api.LoginApi;

/**
 * Start-up: asks the platform server for the player's local currency, which isTWDCurrency answers from.
 */
public class LauncherMonitor {

    public static void LauncherInitialize(Activity activity) {
        LoginApi.getInstance().localCurrency(activity, ApiManager.getInstance(activity).GAME_ID);
    }
}
