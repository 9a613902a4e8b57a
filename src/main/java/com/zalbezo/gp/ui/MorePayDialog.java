/*
 * Opens the more-pay page through GiftDialog.showPage, passing ApiManager's MORE_PAY and the
 * server, role, player and ctext values unchanged.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;

import com.zalbezo.gp.api.ApiManager;

/**
 * The centre of more ways to pay: the platform server's page for the server, role and player given.
 */
public class MorePayDialog {

    public static void show(Activity activity, String serverId, String roleid, String sdkuid, String ctext) {
        GiftDialog.showPage(activity, ApiManager.getInstance(activity).MORE_PAY, serverId, roleid, sdkuid, ctext);
    }
}
