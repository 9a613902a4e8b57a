/*
 * Checks the SDK's start-up and its calls other than payment in a test activity. It covers the
 * full-screen window, the splash dialog and the currency lookup. It also covers role submission
 * with flags sent back to the game through lua, the role report service, the store and exit, the
 * gift and more-pay web pages, and teardown. Tests set server answers with PlatformServer.set and
 * call through Sdk or EyouSDK. They then inspect the window, shown dialogs, started intents,
 * stored preferences and the requests the server received.
 */
package com.belberio.game;

import static com.belberio.game.Example.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.belberio.plugin.Sdk;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.service.EYOUService;
import com.zalbezo.platform.PlatformServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class SdkTest extends GameRun {

    @Test
    public void startUpIsFullScreenWithSplashAndAsksTheCurrency() throws Exception {
        start();
        // FLAG_FULLSCREEN must already be set on the activity's window when start() returns.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        Dialog splash = ShadowDialog.getShownDialogs().get(0);
        assertTrue(splash.isShowing() && content(splash) instanceof ImageView);
        // The splash closes on its own; it is checked only after two later() steps have passed.
        later();
        later();
        assertFalse(splash.isShowing());
        // showSplash can be called again later and shows an image dialog once more.
        EyouSDK.getInstance().showSplash(activity);
        assertTrue(content(dialog()) instanceof ImageView);
        assertEquals("1001", PlatformServer.requests("localcurrency").get(0).get("gameid"));
        assertEquals("login|pay", Sdk.getSupportList());
    }

    @Test
    public void submittedRoleGetsActivityFlagsAndIsReported() throws Exception {
        PlatformServer.set("fbflag", "1");
        PlatformServer.set("paymentflag", "1");
        start();
        Sdk.submitLoginGameRole("r1", "Ann", 5, "s1", "Zone", 1, "u1");
        until(() -> !lua.isEmpty());
        // The server's fbflag and paymentflag reach the game as a single pipe-separated message.
        assertEquals(Arrays.asList("FACEBOOK|true|false|true|false"), lua);
        assertTrue(EyouSDK.getInstance().isOpenMorePay(activity));

        // Robolectric records started services without running them, so the test builds the report
        // service from the recorded intent and starts it by hand before waiting for the role
        // request.
        Intent report = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(EYOUService.class, report).create().startCommand(0, 1);
        until(() -> !PlatformServer.requests("role").isEmpty());
        assertEquals("r1", PlatformServer.requests("role").get(0).get("roleid"));
        assertEquals("u1", PlatformServer.requests("role").get(0).get("uid"));
    }

    @Test
    public void currencyIsTWDWhenTheServerSaysSo() throws Exception {
        PlatformServer.set("Code", "1");
        start();
        // The test waits until the server's Code=1 is stored under localc before asking
        // isTWDCurrency.
        until(() -> "1".equals(pref("localc", "")));
        Sdk.isTWDCurrency();
        until(() -> !lua.isEmpty());
        assertEquals(Arrays.asList("isTWD|true"), lua);
    }

    @Test
    public void openStoreShowsTheGameInGooglePlayAndExitGameEnds() throws Exception {
        start();
        later();
        Sdk.openStore();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.zalbezo.gp"), store.getData());
        // The market: URI names the game's package, and setPackage pins the intent to the Play
        // Store app.
        assertEquals("com.android.vending", store.getPackage());
        Sdk.exitGame();
        assertTrue(activity.isFinishing());
    }

    /** The view that a dialog shows. */
    private static View content(Dialog dialog) {
        // android.R.id.content is the frame a dialog's view is placed in; its first child is that
        // view.
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String page() {
        // dialog() must hold a WebView here, or the cast throws; the result is the last URL that
        // WebView loaded.
        return shadowOf((WebView) content(dialog())).getLastLoadedUrl();
    }

    @Test
    public void giftCentreAndMorePayOpenThePlayersPages() throws Exception {
        start();
        later();
        Sdk.showFaceBook("u1", "r1", "s1");
        // showFaceBook opens the gift page with Ctext=Ctext, while startForGift and morePay below
        // send an empty Ctext.
        assertEquals("http://127.0.0.1:18093/gift?gameid=1001&serverid=s1&roleid=r1&uid=u1&Ctext=Ctext", page());
        later();
        EyouSDK.getInstance().startForGift(activity, "s2", "r2", "u2");
        assertTrue(page().endsWith("/gift?gameid=1001&serverid=s2&roleid=r2&uid=u2&Ctext="));
        later();
        Sdk.morePay("u1", "r1", "s1");
        assertTrue(page().endsWith("/morepay?gameid=1001&serverid=s1&roleid=r1&uid=u1&Ctext="));
    }

    @Test
    public void onDestroyStopsTheReportServiceAndEndsTheSdk() throws Exception {
        start();
        EyouSDK sdk = EyouSDK.getInstance();
        Sdk.onDestroy();
        assertEquals(EYOUService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // onDestroy drops the singleton, so getInstance() afterwards builds a different EyouSDK.
        assertNotSame(sdk, EyouSDK.getInstance());
    }
}
