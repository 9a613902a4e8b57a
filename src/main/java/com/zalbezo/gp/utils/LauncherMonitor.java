/*
 * Passes ApiManager's GAME_ID to LoginApi's local-currency request, once at start-up.
 */
package com.zalbezo.gp.utils;

import android.content.Context;

import com.zalbezo.gp.api.ApiManager;
import com.zalbezo.gp.api.LoginApi;

/**
 * Start-up: asks the platform server for the player's local currency, which isTWDCurrency answers from.
 */
public class LauncherMonitor {

    public static void LauncherInitialize(Context context) {
        LoginApi.getInstance().localCurrency(context, ApiManager.getInstance(context).GAME_ID);
    }
}
