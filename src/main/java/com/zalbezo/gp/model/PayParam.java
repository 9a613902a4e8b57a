/*
 * The game fills the public fields, then uses checkParam to tell whether the order can be paid.
 */
package com.zalbezo.gp.model;

import android.text.TextUtils;

/**
 * An order that the game asks the SDK to pay.
 */
public class PayParam {
    public String serverId;
    public String roleid;
    public String sdkuid;
    public String product;
    public String amount;
    public String googleSku;
    public String cpOrderId;
    public String ctext;

    /**
     * @return false when a field that the purchase needs is empty
     */
    public boolean checkParam() {
        // product and ctext may be empty. TextUtils.isEmpty treats null and "" alike, so a
        // googleSku of either makes this return false.
        for (String field : new String[]{serverId, roleid, sdkuid, amount, googleSku, cpOrderId}) {
            if (TextUtils.isEmpty(field)) return false;
        }
        return true;
    }
}
