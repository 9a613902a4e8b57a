/*
 * Binds the billing service and, once it is connected, hands itself to the OnInitListener; until
 * then billing is null, so googlePlay and getPrice must wait for initGooglePay. googlePlay records
 * the order and opens Google Play's buy screen with request code 10001. onActivityResult takes the
 * paid purchase and posts the order, purchase data and signature to GOOGLE_PAY_VERIFY. When the
 * server answers with a Status of "1" it consumes the purchase, and only then does it report the
 * cp order id. Every other outcome goes through payFailed, and onDestroy drops the listeners and
 * the pending order.
 */
package com.zalbezo.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.zalbezo.gp.api.ApiManager;
import com.zalbezo.gp.listener.OnGooglePayListener;
import com.zalbezo.gp.listener.OnInitListener;
import com.zalbezo.gp.ui.PayDialog;
import com.zalbezo.gp.utils.EyouCallBack;
import com.zalbezo.gp.utils.EyouHttpUtil;
import com.zalbezo.gp.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play in-app purchases. A paid purchase is checked with the platform server, then
 * consumed, and only then does the game hear of it.
 */
public class EyouGmPay {
    /**
     * onActivityResult ignores every other request code, such as LoginDialog's 9001.
     */
    static final int REQUEST_CODE = 10001;
    private final Context context;
    private InAppBillingService billing;
    /**
     * When it is null, outcomes are only logged.
     */
    private OnGooglePayListener onGooglePayListener;
    /**
     * Only stored and handed back for PayDialog; nothing in this class calls it.
     */
    private PayDialog.OnPayDialogListener onPayDialogListener;
    /** The order that the purchase under way pays, as the platform server takes it. */
    private HashMap<String, String> order;

    /**
     * Hears the prices of the SKUs asked for, by SKU.
     */
    public interface OnQueryPricesListener {
        void onQueryPrices(HashMap<String, String> prices);
    }

    public EyouGmPay(Context context, final OnInitListener listener) {
        this.context = context;
        InAppBillingService.bind(context, new InAppBillingService.OnConnected() {
            @Override
            public void onConnected(InAppBillingService service) {
                // billing is set before the listener runs, so the listener can buy or ask for
                // prices at once.
                billing = service;
                listener.initGooglePay(EyouGmPay.this);
            }
        });
    }

    public void googlePlay(Activity activity, String serverId, String roleid, String sdkuid,
                           String product, String amount, String cpOrderId, String googleSku, String ctext) {
        // Each purchase gets a new map that replaces the previous one, so a result is always
        // matched to the latest googlePlay call.
        order = new HashMap<>();
        order.put("gameid", ApiManager.getInstance(activity).GAME_ID);
        order.put("serverid", serverId);
        order.put("roleid", roleid);
        order.put("uid", sdkuid);
        order.put("product", product);
        order.put("amount", amount);
        order.put("cp_orderid", cpOrderId);
        order.put("sku", googleSku);
        order.put("Ctext", ctext);
        // The result comes back to the activity, which must forward it to onActivityResult with
        // REQUEST_CODE.
        activity.startActivityForResult(billing.getBuyIntent(context.getPackageName(), googleSku, cpOrderId), REQUEST_CODE);
    }

    /**
     * The answer of Google Play's purchase screen, which the activity forwards through EyouSDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null order means no purchase was started here, or onDestroy has cleared it.
        if (requestCode != REQUEST_CODE || order == null) return;
        // No data counts as a user cancel. A missing RESPONSE_CODE extra counts as OK, so
        // RESULT_OK with no code goes on to the server check.
        int response = data == null ? InAppBillingService.BILLING_RESPONSE_RESULT_USER_CANCELED
                : data.getIntExtra(InAppBillingService.RESPONSE_CODE, InAppBillingService.BILLING_RESPONSE_RESULT_OK);
        if (resultCode != Activity.RESULT_OK || response != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
            payFailed("purchase not paid: " + response);
            return;
        }
        // The order map itself is sent, so purchase_data and signature are added to it before the
        // post.
        final HashMap<String, String> paid = order;
        final String purchaseData = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
        paid.put("purchase_data", purchaseData);
        paid.put("signature", data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE));
        EyouHttpUtil.post(ApiManager.getInstance(context).GOOGLE_PAY_VERIFY, paid, new EyouCallBack() {
            @Override
            public void onResponse(String response, int id) {
                LogUtil.d("googlepay verify: " + response);
                try {
                    // Only a Status of exactly "1" counts as verified; any other value, or none
                    // (optString gives ""), fails with the raw response as the message.
                    if (!"1".equals(new JSONObject(response).optString("Status"))) {
                        payFailed(response);
                    } else if (billing.consumePurchase(context.getPackageName(),
                            new JSONObject(purchaseData).optString("purchaseToken"))
                            != InAppBillingService.BILLING_RESPONSE_RESULT_OK) {
                        payFailed("purchase not consumed");
                    } else if (onGooglePayListener != null) {
                        onGooglePayListener.onSuccessful(paid.get("cp_orderid"));
                    }
                } catch (JSONException e) {
                    // Covers malformed JSON both in the server's response and in the purchase
                    // data.
                    payFailed(e.toString());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                payFailed(e.toString());
            }
        });
    }

    private void payFailed(String errorMsg) {
        LogUtil.d("googlePlay failed: " + errorMsg);
        if (onGooglePayListener != null) onGooglePayListener.onFailed(errorMsg);
    }

    /**
     * Runs on the caller's thread and always calls the listener. A details entry that fails to
     * parse ends the loop, and the prices read before it are still delivered; if none were read,
     * the map is empty.
     */
    public void getPrice(ArrayList<String> skuList, OnQueryPricesListener listener) {
        HashMap<String, String> prices = new HashMap<>();
        try {
            for (String details : billing.getSkuDetails(context.getPackageName(), skuList)) {
                JSONObject sku = new JSONObject(details);
                // Keyed by productId, with the price text as billing gives it; a SKU with no
                // details is left out.
                prices.put(sku.getString("productId"), sku.getString("price"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onQueryPrices(prices);
    }

    public void setOnGooglePayListener(OnGooglePayListener onGooglePayListener) {
        this.onGooglePayListener = onGooglePayListener;
    }

    public void setOnPayDialogListener(PayDialog.OnPayDialogListener onPayDialogListener) {
        this.onPayDialogListener = onPayDialogListener;
    }

    public PayDialog.OnPayDialogListener getOnPayDialogListener() {
        return onPayDialogListener;
    }

    /**
     * With order null, any purchase result that arrives after this is ignored.
     */
    public void onDestroy() {
        onGooglePayListener = null;
        onPayDialogListener = null;
        order = null;
    }
}
