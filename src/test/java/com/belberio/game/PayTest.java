/*
 * Runs the SDK's payment paths in a test activity: Google Play purchases through
 * InAppBillingService, the pay lock the platform server can set, the pay-choice dialog, WeChat pay
 * and the Google price lookup. Each test starts the game and sets the answers PlatformServer and
 * InAppBillingService will give. It then pays through Sdk or EyouSDK and checks what the listeners
 * put in heard, what was started for result, the latest toast and the parameters the server
 * received. A purchase comes back cancelled unless payNext() is called before its screen is
 * answered.
 */
package com.belberio.game;

import static com.belberio.game.Example.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;
import com.belberio.plugin.Sdk;
import com.tencent.mm.opensdk.constants.Build;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.EyouWXPay;
import com.zalbezo.gp.api.ApiManager;
import com.zalbezo.gp.listener.OnGooglePayListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.platform.PlatformServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PayTest extends GameRun {
    /**
     * Every listener event in arrival order. JUnit builds a new instance for each test, so it
     * starts empty each time. Tests compare it whole, so an extra or repeated callback fails them.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Fixes the amount at 4.99 and the order id at order1, the values the Google Play test later
     * finds in the listener and in the server request.
     */
    private void pay(String sku) {
        later();
        Sdk.pay(4.99f, 1, "Gems", 1, "s1", "u1", "r1", sku, "order1");
    }

    /**
     * Reduces each Google Play outcome to "paid <cpOrderId>" or "failed"; the failure text is
     * dropped so no assertion depends on its wording.
     */
    private void listenToGooglePlay() {
        EyouSDK.getInstance().setOnGooglePayListener(new OnGooglePayListener() {
            @Override
            public void onSuccessful(String cpOrderId) {
                heard.add("paid " + cpOrderId);
            }

            @Override
            public void onFailed(String errorMsg) {
                heard.add("failed");
            }
        });
    }

    /** Answers Google Play's purchase screen as billing's stand-in does. */
    private void answerPurchase(ShadowActivity.IntentForResult purchase) {
        // Java evaluates arguments left to right, so resultCode() reads payNext before answer()
        // clears it. A paid answer therefore comes with RESULT_OK, and the next purchase goes back
        // to cancelled.
        shadowOf(activity).receiveResult(purchase.intent, InAppBillingService.resultCode(), InAppBillingService.answer(purchase.intent));
    }

    @Test
    public void googlePlayPurchaseIsCheckedThenConsumed() throws Exception {
        start();
        listenToGooglePlay();
        pay("gems_100");
        ShadowActivity.IntentForResult purchase = started();
        assertEquals("gems_100", purchase.intent.getStringExtra("sku"));
        // Must come before answerPurchase; without it the answer is a user cancel and the listener
        // hears "failed".
        InAppBillingService.payNext();
        answerPurchase(purchase);
        until(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("paid order1"), heard);
        assertEquals("4.99", PlatformServer.requests("googlepay").get(0).get("amount"));
        assertEquals("u1", PlatformServer.requests("paybl").get(0).get("userid"));
    }

    @Test
    public void cancelledPurchaseIsNotChecked() throws Exception {
        start();
        listenToGooglePlay();
        later();
        EyouSDK.getInstance().googlePay(activity, "s1", "r1", "u1", "Gems", "4.99", "order1", "gems_100", "");
        answerPurchase(started());
        // Asserted without waiting: the cancel is already reported once receiveResult returns, and
        // no googlepay check was sent.
        assertEquals(Arrays.asList("failed"), heard);
        assertTrue(PlatformServer.requests("googlepay").isEmpty());
    }

    @Test
    public void payLockHoldsSixDays() throws Exception {
        // Islock=1 does not stop the first payment; the SDK stores a lock that refuses the next
        // one.
        PlatformServer.set("Islock", "1");
        start();
        pay("gems_100");
        // 10001 is the request code of the purchase screen; seeing it again after the backdating
        // shows the lock was released.
        assertEquals(10001, started().requestCode);
        until(() -> "1".equals(pref("u1", "0")));
        pay("gems_100");
        assertNull(started());
        assertEquals("Payment for this account is locked. Please try again later.", ShadowToast.getTextOfLatestToast());
        // Six days is 6 × 24 × 3600 × 1000 = 518,400,000 ms; the extra 60,000 ms puts the stored
        // time one minute, the format's smallest unit, beyond that.
        String sixDaysAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                .format(new Date(System.currentTimeMillis() - 6 * 24 * 3600 * 1000L - 60000));
        // commit() writes synchronously, so the backdated locktime is in place before the next pay
        // call reads it.
        activity.getSharedPreferences("eyou_sdk", 0).edit().putString("locktime", sixDaysAgo).commit();
        pay("gems_100");
        assertEquals(10001, started().requestCode);
    }

    @Test
    public void orderWithoutSkuIsRefused() throws Exception {
        start();
        pay("");
        assertNull(started());
        assertEquals("payParam is null", ShadowToast.getTextOfLatestToast());
    }

    /** The pay dialog that the server's cnpaymentflag asks for, with each way to pay. */
    private AlertDialog payDialog() throws Exception {
        later();
        Sdk.pay(30f, 2, "Gold", 1, "s1", "u1", "r1", "gold", "order2");
        return (AlertDialog) dialog();
    }

    @Test
    public void payDialogHandsAlipayToTheGameAndStartsGooglePlay() throws Exception {
        // The flag reaches the SDK with the role submission, which stores it as "1"; the test
        // waits for that before opening the dialog.
        PlatformServer.set("cnpaymentflag", "1");
        start();
        Sdk.submitLoginGameRole("r1", "Ann", 5, "s1", "Zone", 1, "u1");
        until(() -> "1".equals(pref("cnpaymentflag", "0")));
        EyouSDK.getInstance().setOnAliPayListener((serverId, roleid, sdkuid, product, amount, cpOrderId, ctext) ->
                heard.add(product + " " + amount + " " + cpOrderId));
        payDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        later();
        assertEquals(Arrays.asList("Gold 30.0 order2"), heard);
        // A fresh dialog is needed because an AlertDialog button dismisses its dialog; this one's
        // positive button opens Google Play for gold.
        payDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        assertEquals("gold", started().intent.getStringExtra("sku"));
    }

    @Test
    public void closingThePayDialogIsHeard() throws Exception {
        start();
        EyouSDK.getInstance().setOnPayDialogListener(() -> heard.add("closed"));
        EyouSDK.getInstance().eyouCNPay(activity, new PayParam());
        dialog().cancel();
        later();
        assertEquals(Arrays.asList("closed"), heard);
    }

    @Test
    public void weChatPayIsSignedByTheServerThenSentToWeChat() throws Exception {
        start();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature WeChat is expected to have is read from the OpenSDK's private field by
        // reflection, so the fake package passes the SDK's signature check whatever that value is.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        // Declaring the pay-supported SDK level and a pay entry class makes the installed WeChat
        // look able to take a payment.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.PAY_SUPPORTED_SDK_INT);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // Points the signing URL at the test server by swapping "register" for "appPaySign" in the
        // registration URL.
        EyouWXPay.wxAppPaySing = ApiManager.getInstance(activity).REGURL.replace("register", "appPaySign");

        EyouWXPay.getInstance().wxpay(activity, "s1", "r1", "u1", "Gold", "30.0", "order2", "gold", "");
        until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("order2", PlatformServer.requests("appPaySign").get(0).get("cp_orderid"));
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", pay.getComponent().getPackageName());
        assertEquals("mch1001", pay.getStringExtra("_wxapi_payreq_partnerid"));
    }

    @Test
    public void googlePricesOfTheCatalogue() throws Exception {
        start();
        // Only gems_100 gets a price; getSkuDetails leaves out "unknown", so the map ends with
        // exactly one entry.
        InAppBillingService.setPrice("gems_100", "NT$150");
        Map<String, String> prices = new HashMap<>();
        EyouSDK.getInstance().getGooglePrice(new ArrayList<>(Arrays.asList("gems_100", "unknown")), prices::putAll);
        assertEquals(Map.of("gems_100", "NT$150"), prices);
    }
}
