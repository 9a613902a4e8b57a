/*
 * Shows the splash drawable in a full-screen dialog and schedules its dismissal on the main
 * thread; show() only constructs one, since the constructor does all the work.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.zalbezo.gp.utils.MResource;

/**
 * The splash image over the whole screen while the game starts, taken away after two seconds.
 */
public class SplashView {
    private static final long SHOW_MILLIS = 2000;

    public static void show(Activity activity) {
        new SplashView(activity);
    }

    public SplashView(Activity activity) {
        ImageView image = new ImageView(activity);
        image.setImageResource(MResource.getIdByName(activity, "drawable", "eyou_splash"));
        // FIT_XY stretches the image to fill the screen, ignoring its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.setContentView(image);
        // Back presses cannot close it early; only the delayed dismiss does.
        dialog.setCancelable(false);
        dialog.show();
        // Posted to the main looper, so dismiss runs on the UI thread SHOW_MILLIS, 2000 ms, after
        // the dialog is shown.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, SHOW_MILLIS);
    }
}
