// Stand-in for Facebook's app events (an ad service, not rebuilt here): nothing is logged.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    /**
     * Logs nothing; Facebook's activateApp records an app-activation event.
     */
    public static void activateApp(Context context) {
    }
}
