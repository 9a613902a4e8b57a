/*
 * getIdentifier takes the name, the resource type given as className (such as "string" or
 * "drawable") and the app's package; it returns 0 when no such resource exists.
 */
package com.zalbezo.gp.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name, in the package of the app that holds them.
 */
public class MResource {

    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
