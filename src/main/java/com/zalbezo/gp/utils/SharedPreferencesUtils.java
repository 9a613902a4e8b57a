/*
 * Both methods open the private "eyou_sdk" preferences file on each call. A key written as a
 * Boolean must be read with a Boolean default, and a String key with a String default.
 */
package com.zalbezo.gp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in one preferences file. The type of the value (or of the default)
 * decides the type written or read: Boolean, or else String.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "eyou_sdk";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // Any value that is not a Boolean must be a String, or null, for this cast.
            editor.putString(key, (String) object);
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getParam right after sees the new value.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            // For example, after setParam(context, "isAutoLogin", true), getParam(context,
            // "isAutoLogin", false) returns Boolean true.
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
