/*
 * Puts the role's ids under the keys that EYOUService reads and starts that service; the
 * four-argument form sends an empty ctext.
 */
package com.zalbezo.gp.service;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the role report service for the role that the game submits.
 */
public class PayListener {

    public static void startEyouService(Activity activity, String serverId, String roleId, String userid) {
        // Passes "" rather than null, so the report always carries a Ctext value.
        startEyouService(activity, serverId, roleId, userid, "");
    }

    public static void startEyouService(Activity activity, String serverId, String roleId, String userid, String ctext) {
        // These keys must match EYOUService's list: serverid, roleid, uid and Ctext.
        activity.startService(new Intent(activity, EYOUService.class)
                .putExtra("serverid", serverId)
                .putExtra("roleid", roleId)
                .putExtra("uid", userid)
                .putExtra("Ctext", ctext));
    }
}
