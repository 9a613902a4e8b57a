// Stand-in for Google Play's in-app billing service (a billing service, not rebuilt here).
// It answers as Play does for a player who does not pay: every purchase comes back cancelled.
// Only a test's own call to payNext() makes the next purchase come back paid. Prices are the
// ones that a test or a run puts in its catalogue with setPrice.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class InAppBillingService {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static final Map<String, String> prices = new HashMap<>();
    private static final Set<String> owned = new HashSet<>();
    private static boolean payNext;

    public interface OnConnected {
        void onConnected(InAppBillingService service);
    }

    /** Binds to the service; as with a service connection, the answer comes on the main thread. */
    public static void bind(Context context, final OnConnected listener) {
        // Always connects, by a post to the main looper, in this stub; a real bindService can fail
        // and reports through a ServiceConnection.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConnected(new InAppBillingService()));
    }

    /** The details (productId, price) of each SKU in the catalogue, as JSON. */
    public ArrayList<String> getSkuDetails(String packageName, ArrayList<String> skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            if (prices.containsKey(sku)) {
                details.add(json("productId", sku, "price", prices.get(sku)));
            }
        }
        return details;
    }

    /** The intent that opens Play's purchase screen for the SKU. */
    public Intent getBuyIntent(String packageName, String sku, String developerPayload) {
        // Returns a plain intent the caller starts itself; Play's service returns a Bundle holding
        // a PendingIntent under BUY_INTENT.
        return new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("packageName", packageName)
                .putExtra("sku", sku)
                .putExtra("developerPayload", developerPayload);
    }

    public int consumePurchase(String packageName, String purchaseToken) {
        // packageName is ignored in this stub.
        return owned.remove(purchaseToken) ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }

    public static void setPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** For a test: the next purchase comes back paid. */
    public static void payNext() {
        payNext = true;
    }

    /** The result code of Play's purchase screen for the next answer. */
    public static int resultCode() {
        return payNext ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    /** What Play's purchase screen sends back for buyIntent: cancelled, or paid after payNext(). */
    public static Intent answer(Intent buyIntent) {
        if (!payNext) {
            return new Intent().putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
        }
        payNext = false;
        String token = UUID.randomUUID().toString();
        owned.add(token);
        // The signature is always empty here; Play signs INAPP_PURCHASE_DATA with the developer's
        // key.
        return new Intent().putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK)
                .putExtra(INAPP_PURCHASE_DATA, json("orderId", "GPA." + token.substring(0, 8),
                        "packageName", buyIntent.getStringExtra("packageName"),
                        "productId", buyIntent.getStringExtra("sku"),
                        "purchaseState", "0",
                        "developerPayload", buyIntent.getStringExtra("developerPayload"),
                        "purchaseToken", token))
                .putExtra(INAPP_DATA_SIGNATURE, "");
    }

    private static String json(String... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}
