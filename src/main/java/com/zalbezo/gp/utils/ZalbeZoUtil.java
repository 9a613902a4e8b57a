/*
 * A lazily created singleton whose methods mostly read or write SDK preferences through
 * SharedPreferencesUtils or ask LoginApi. clean() drops the instance, so the next getInstance()
 * makes a new one.
 */
package com.zalbezo.gp.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zalbezo.gp.api.LoginApi;

/**
 * The store page, the flags that the platform server gave, and the auto-login state.
 */
public class ZalbeZoUtil {
    private static ZalbeZoUtil instance = null;

    public static ZalbeZoUtil getInstance() {
        if (instance == null) {
            synchronized (ZalbeZoUtil.class) {
                if (instance == null) {
                    instance = new ZalbeZoUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the package's page in Google Play, or on the web where Google Play is missing.
     */
    public void goGooglePlay(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Tying the intent to the Play Store app makes startActivity throw when that app is
        // missing, and the catch then opens the web page without naming any app.
        intent.setPackage("com.android.vending");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Answers from LoginApi's isShowMorePay, unchanged.
     */
    public Boolean isOpenMorePay(Context context) {
        return LoginApi.getInstance().isShowMorePay(context);
    }

    /**
     * @return true when the platform server gave the local currency as New Taiwan dollars (code 1)
     */
    public Boolean isTWDCurrency(Context context) {
        // Reads "localc" with the default "0", so the answer is false until a value is stored; a
        // stored value other than "1" also gives false.
        return "1".equals(SharedPreferencesUtils.getParam(context, "localc", "0"));
    }

    /**
     * Whether the login screen logs the remembered account in by itself.
     */
    public void setAutoLoginStauts(Context context, boolean isAuto) {
        // Stored as a Boolean under "isAutoLogin", so readers must pass a Boolean default.
        SharedPreferencesUtils.setParam(context, "isAutoLogin", isAuto);
    }

    public void clean() {
        instance = null;
    }

    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for the basic package info; versionName comes from the app's manifest.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string when the package is not found.
            return "";
        }
    }
}
