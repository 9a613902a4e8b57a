/*
 * Runs the game from start to registration under Robolectric with native graphics, so views really
 * draw. startGame brings up the platform server on the port of the register URL, then the
 * activity. Sdk.login opens the login dialog, which is drawn to a PNG, filled in by resource name
 * and registered. Answers reach the game through the main looper, so every wait idles it, and
 * until polls Cocos2dxLuaJavaBridge.received until Lua has heard back.
 */
package com.belberio.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.belberio.plugin.Sdk;
import com.zalbezo.gp.api.ApiManager;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.platform.PlatformServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * The README's start: Android (Robolectric) starts the game's activity beside the platform
 * server's stand-in, the game's Lua asks for the login screen, whose picture is saved, and a
 * player registers on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    /**
     * Each step relies on the one before: the dialog exists only after the looper runs, and Lua
     * hears only after the server answers.
     */
    @Test
    public void run() throws Exception {
        startGame();
        Sdk.login();
        // Runs the posted work that shows the dialog; without it getLatestDialog could still
        // return null.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog login = ShadowDialog.getLatestDialog();
        File png = new File("target/login-screen.png");
        save(login.getWindow().getDecorView(), png);
        System.out.println("Login screen: " + png.getAbsolutePath());

        // Views are found through MResource by name, so these names must match the ids in the
        // SDK's layout.
        type(login, "eyou_username", "player1");
        type(login, "eyou_password", "secret1");
        type(login, "eyou_email", "player1@example.com");
        login.findViewById(id(login, "eyou_register")).performClick();
        // The register click sends an HTTP request whose answer is posted back to the main looper,
        // so only idling in until lets it reach Lua.
        until(() -> !Cocos2dxLuaJavaBridge.received.isEmpty());
        System.out.println("Lua received: " + Cocos2dxLuaJavaBridge.received);
    }

    /** Starts the platform server's stand-in, then the game, whose Lua sets its callback. */
    public static ActivityController<GameActivity> startGame() throws Exception {
        // REGURL is SERVER_URL plus "register", so its port is the one every SDK URL uses;
        // Uri.getPort gives -1 when the URL names no port.
        PlatformServer.start(Uri.parse(ApiManager.getInstance(RuntimeEnvironment.getApplication()).REGURL).getPort());
        // setup drives create, start and resume, and GameActivity.onCreate runs Sdk.initSdk before
        // Cocos2d-x.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        Sdk.setCallback(1);
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /** Runs the main thread's work until the condition holds, as the server's answers arrive. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // A five-second wall-clock limit; the 10 ms sleep between rounds gives other threads time
        // to post their answers.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The deadline is checked after the condition, so a condition that first holds in the
            // last round still passes.
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    static int id(Dialog dialog, String name) {
        return MResource.getIdByName(dialog.getContext(), "id", name);
    }

    /**
     * findViewById returns null for a name with no view, which makes the cast and setText throw a
     * NullPointerException.
     */
    static void type(Dialog dialog, String field, String text) {
        ((EditText) dialog.findViewById(id(dialog, field))).setText(text);
    }

    private static void save(View view, File png) throws Exception {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        // The width is exactly the screen's and the height at most the screen's, so the picture is
        // as tall as the dialog's content.
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        // layout must follow measure and come before draw, or the view draws at zero size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // ARGB_8888 takes four bytes a pixel, so a 1080 by 1920 picture holds about 8 MB.
        Bitmap picture = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect on the file.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
