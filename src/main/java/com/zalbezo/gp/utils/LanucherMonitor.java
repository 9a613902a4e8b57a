package com.zalbezo.gp.utils;

import android.app.Activity;

import com.zalbezo.gp.api.ApiManager;
import com.zalbezo.gp.api.LoginApi;

/**
 * Start-up: asks the platform server for the player's local currency, which isTWDCurrency answers from.
 */
public class LanucherMonitor {

    public static void LanucherInitialize(Activity activity) {
        LoginApi.getInstance().localCurrency(activity, ApiManager.getInstance(activity).GAME_ID);
    }
}
