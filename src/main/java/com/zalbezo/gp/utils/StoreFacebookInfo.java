/*
 * Keeps the context and map given. storeFacebookInfo walks the map only when called and writes the
 * matching entries as Strings to the SDK's preferences.
 */
package com.zalbezo.gp.utils;

import android.content.Context;

import java.util.Map;

/**
 * Stores the Facebook ids (fb_id_n, app_id_n) of a player whose Facebook login the platform server bound.
 */
public class StoreFacebookInfo {
    private final Context context;
    private final Map<String, String> info;

    public StoreFacebookInfo(Context context, Map<String, String> info) {
        this.context = context;
        this.info = info;
    }

    public void storeFacebookInfo() {
        for (Map.Entry<String, String> entry : info.entrySet()) {
            // Other keys are skipped: {fb_id_0: a, name: Ann} stores only fb_id_0, and each stored
            // entry keeps its own key.
            if (entry.getKey().startsWith("fb_id_") || entry.getKey().startsWith("app_id_")) {
                SharedPreferencesUtils.setParam(context, entry.getKey(), entry.getValue());
            }
        }
    }
}
