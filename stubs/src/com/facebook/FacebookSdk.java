// Stand-in for Facebook's SDK (a sign-in service, not rebuilt here): it has nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * Does nothing; Facebook's sdkInitialize sets the SDK up from the app's manifest data.
     */
    public static void sdkInitialize(Context context) {
    }
}
