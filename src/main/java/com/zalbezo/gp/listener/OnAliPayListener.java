/*
 * Carries the same order fields as PayParam except googleSku, which an Alipay payment has no use
 * for.
 */
package com.zalbezo.gp.listener;

/**
 * Hears an order that the player chose to pay with Alipay, which the game pays through Alipay's own SDK.
 */
public interface OnAliPayListener {
    void onAliPay(String serverId, String roleid, String sdkuid, String product, String amount,
                  String cpOrderId, String ctext);
}
