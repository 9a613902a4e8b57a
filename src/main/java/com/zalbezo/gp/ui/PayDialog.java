/*
 * The constructor builds and shows the choice at once, so a PayDialog exists only with its dialog
 * already on screen. Each of the three standard buttons hands the same order fields to one payer.
 * Google Play goes through the EyouGmPay given, WeChat through the EyouWXPay singleton, and Alipay
 * through the listener set afterwards. Closing without a button reports to the OnPayDialogListener
 * held by that EyouGmPay.
 */
package com.zalbezo.gp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalbezo.gp.EyouGmPay;
import com.zalbezo.gp.EyouWXPay;
import com.zalbezo.gp.listener.OnAliPayListener;
import com.zalbezo.gp.utils.MResource;

/**
 * Shows the product and its amount, and lets the player choose how to pay it: Google Play, WeChat,
 * or Alipay, which the game pays through the OnAliPayListener that it gave.
 */
public class PayDialog {
    /**
     * Read only when the Alipay button is tapped, so setting it after the constructor has shown
     * the dialog still takes effect. If it is still null, the tap only closes the dialog.
     */
    private OnAliPayListener onAliPayListener;

    /**
     * Hears that the player closed the pay dialog without choosing.
     */
    public interface OnPayDialogListener {
        void onCancel();
    }

    public PayDialog(final Activity activity, final String serverId, final String roleid, final String sdkuid,
                     final String product, final String amount, final String cpOrderId, final String googleSku,
                     final String ctext, final EyouGmPay googlePay) {
        // Title and labels are looked up by resource name. The message joins product and amount
        // with two spaces, so "Gems" and "30" show as "Gems  30".
        new AlertDialog.Builder(activity)
                .setTitle(MResource.getIdByName(activity, "string", "eyou_pay_title"))
                .setMessage(product + "  " + amount)
                .setPositiveButton(MResource.getIdByName(activity, "string", "eyou_pay_google"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Like the other buttons, this one closes the dialog after its listener
                        // runs. With no googlePay, the tap only closes it.
                        if (googlePay != null) {
                            googlePay.googlePlay(activity, serverId, roleid, sdkuid, product, amount, cpOrderId, googleSku, ctext);
                        }
                    }
                })
                .setNeutralButton(MResource.getIdByName(activity, "string", "eyou_pay_wechat"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EyouWXPay.getInstance().wxpay(activity, serverId, roleid, sdkuid, product, amount, cpOrderId, googleSku, ctext);
                    }
                })
                .setNegativeButton(MResource.getIdByName(activity, "string", "eyou_pay_alipay"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onAliPayListener != null) {
                            onAliPayListener.onAliPay(serverId, roleid, sdkuid, product, amount, cpOrderId, ctext);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Runs on back or an outside touch, which the builder allows by default, and
                    // not after a button tap. Only this path tells the game about a cancel.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (googlePay != null && googlePay.getOnPayDialogListener() != null) {
                            googlePay.getOnPayDialogListener().onCancel();
                        }
                    }
                })
                .show();
    }

    public void setOnAliPayListener(OnAliPayListener onAliPayListener) {
        this.onAliPayListener = onAliPayListener;
    }
}
