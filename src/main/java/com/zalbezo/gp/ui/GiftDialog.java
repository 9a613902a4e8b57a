/*
 * Constructing a GiftDialog shows the page at once, and the object keeps no state. showPage adds
 * gameid and the player's ids to the URL, loads it in a WebView with JavaScript on, and shows that
 * WebView in a full-screen dialog. Other pages in this package can reuse showPage.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbezo.gp.api.ApiManager;

/**
 * The gift centre: the platform server's page for the server, role and player given, shown at once.
 */
public class GiftDialog {

    public GiftDialog(Activity activity, String serverid, String roleid, String sdkuid) {
        // An empty cptext still sends a Ctext parameter, with no value.
        this(activity, serverid, roleid, sdkuid, "");
    }

    public GiftDialog(Activity activity, String serverid, String roleid, String sdkuid, String cptext) {
        showPage(activity, ApiManager.getInstance(activity).GIFT_CENTER, serverid, roleid, sdkuid, cptext);
    }

    /**
     * Opens a page of the platform server for this player, full screen.
     */
    static void showPage(Activity activity, String url, String serverid, String roleid, String sdkuid, String cptext) {
        WebView page = new WebView(activity);
        page.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the page's links inside this WebView instead of passing them
        // to a browser.
        page.setWebViewClient(new WebViewClient());
        // Each value is encoded and appended in order: a serverid of "s 1" is sent as
        // "serverid=s%201" after gameid.
        page.loadUrl(Uri.parse(url).buildUpon()
                .appendQueryParameter("gameid", ApiManager.getInstance(activity).GAME_ID)
                .appendQueryParameter("serverid", serverid)
                .appendQueryParameter("roleid", roleid)
                .appendQueryParameter("uid", sdkuid)
                .appendQueryParameter("Ctext", cptext)
                .toString());
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        dialog.setContentView(page);
        dialog.show();
    }
}
