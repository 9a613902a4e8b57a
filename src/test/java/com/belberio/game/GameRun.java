/*
 * Base for the Robolectric game tests. It clears shared state before each test, starts the game
 * activity on demand and tears it down afterwards. The helpers find dialogs, their views by
 * resource name through Example.id, stored preferences and started activities, so tests read like
 * a player's taps.
 */
package com.belberio.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.zalbezo.gp.utils.SharedPreferencesUtils;
import com.zalbezo.platform.PlatformServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * A game started as the README's example starts it, beside the platform server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameRun {
    /**
     * Static, so without forget() what one test's game sent to Lua would still be there in the
     * next.
     */
    protected static final List<String> lua = Cocos2dxLuaJavaBridge.received;
    protected ActivityController<GameActivity> game;
    protected GameActivity activity;

    @Before
    public void forget() {
        // Runs before every test, together with clearing the Lua messages.
        PlatformServer.reset();
        lua.clear();
    }

    @After
    public void end() {
        // Only tests that called start() have a game to tear down.
        if (game != null) game.pause().stop().destroy();
    }

    protected void start() throws Exception {
        game = Example.startGame();
        activity = game.get();
    }

    /** Lets a second pass, so that the next tap is not a double tap. */
    protected static void later() {
        // Advancing the main looper a full second also runs every task posted during that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(Example.id(dialog, "eyou_message"))).getText().toString();
    }

    protected static void click(Dialog dialog, String button) {
        dialog.findViewById(Example.id(dialog, button)).performClick();
    }

    protected Object pref(String key, Object defaultValue) {
        return SharedPreferencesUtils.getParam(activity, key, defaultValue);
    }

    /**
     * Each call takes the next activity started for a result, so two calls give two different
     * starts.
     */
    protected ShadowActivity.IntentForResult started() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }
}
