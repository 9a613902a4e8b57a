// Stand-in for Cocos2d-x's activity (the game engine, not rebuilt here): an Activity with the two
// members that the plug-in calls. There is no GL thread, so GL-thread work runs on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void exitGame() {
        finish();
    }
}
