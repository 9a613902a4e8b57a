/*
 * Wraps the game SDK's backend calls: native registration, login and password recovery, Google,
 * Twitter and Facebook sign-in, payment-lock checks, currency and activity flags, upgrade prompts
 * and device identifier upload. Each public method builds a String map of form fields, posts it
 * through the shared HTTP helper to an endpoint taken from ApiManager, and parses the JSON reply
 * in a callback. Results go to a listener, are written to SharedPreferences, or both. Those
 * preferences are the shared state: getAdvertisingId stores android_device_id, which checkPay
 * signs with, and getActiveinfo stores the flags that the isShow* getters read back. Every request
 * is asynchronous, so results exist only once the callbacks run.
 */
package com.zalbezo.gp.api;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnFacebookLoginListener;
import com.zalbezo.gp.listener.OnFindMyWordListener;
import com.zalbezo.gp.listener.OnGoogleLoginListener;
import com.zalbezo.gp.listener.OnNativeLoginListener;
import com.zalbezo.gp.listener.OnRegistListener;
import com.zalbezo.gp.listener.OnTwitterLoginListener;
import com.zalbezo.gp.listener.OnUpGradeListener;
import com.zalbezo.gp.model.FacebookEntity;
import com.zalbezo.gp.ui.UpGradeDialog;
import com.zalbezo.gp.utils.AESEncode;
import com.zalbezo.gp.utils.EyouCallBack;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.EyouHttpUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MD5Utils;
import com.zalbezo.gp.utils.SharedPreferencesUtils;
import com.zalbezo.gp.utils.StoreFacebookInfo;
import com.zalbezo.gp.utils.TimeUtil;
import com.facebook.AccessToken;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.nostra13.universalimageloader.utils.L;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-call fields; every method takes its Context and inputs as arguments, so one shared
 * instance serves all callers.
 */
public class LoginApi {

    /**
     * Lazily created singleton, set by getInstance on first use.
     */
    private static LoginApi instance = null;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each creating one.
     */
    public static LoginApi getInstance() {
        if (instance == null) {
            synchronized (LoginApi.class) {
                if (instance == null) {
                    instance = new LoginApi();
                }
            }
        }
        return instance;
    }


    /**
     * Asks the server whether the given user and role are payment-locked and records a positive
     * answer locally. Nothing is reported back to the caller, and network errors are ignored.
     */
    public void checkPay(final Context context, String roleid, final String userid) {

        HashMap<String, String> map = new HashMap<>();
        // Reads the device id that getAdvertisingId stores, so that method should have run first;
        // otherwise the empty default goes into both the hdid field and the signature. The leading
        // empty string turns the stored Object into a String.
        String hdid = "" + SharedPreferencesUtils.getParam(context, "android_device_id", "");
        // Milliseconds here, unlike the Google and Twitter logins, which send seconds.
        String time = "" + System.currentTimeMillis();
        // The signature is MD5 over game id, hdid, role id, time, user id and client secret,
        // joined with no separator in exactly that order. The server must rebuild the same string,
        // so reordering or adding fields breaks verification. Example: game "7", hdid "abc", role
        // "9", time "1000", user "42" and secret "s" hash the string "7abc9100042s".
        String signString = ApiManager.getInstance(context).GAME_ID + hdid
                            + roleid + time + userid + ApiManager.getInstance(context).CLIENT_SECRET;
        map.put("gameid", ApiManager.getInstance(context).GAME_ID);
        map.put("userid", userid);
        map.put("roleid", roleid);
        map.put("hdid", hdid);
        map.put("time", time);
        map.put("sign", MD5Utils.md5Sign(signString));
        LogUtil.d("MD5Utils" + MD5Utils.md5Sign(signString));
        EyouHttpUtil.post(ApiManager.getInstance(context).GET_PAYBL, map, new EyouCallBack() {
            @Override
            public void onResponse(String response, int requestCode) {
                LogUtil.d("checkPay response:" + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    String status = jo.optString("Status");
                    String islock = jo.optString("Islock");
                    // Only when both Status and Islock are "1" is anything stored: the current
                    // time under locktime, and the lock flag under a key equal to the user id, so
                    // each user id gets its own preference entry. Any other reply leaves existing
                    // values untouched.
                    if (status.equals("1")
                            && islock.equals("1")) {
                        SharedPreferencesUtils.setParam(context, "locktime",
                                TimeUtil.getInstance().getNowTime());
                        SharedPreferencesUtils.setParam(context, userid, islock);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Call call, Exception e, int requestCode) {
            }
        });

    }



    /**
     * Registers a native account and hands the server's Uid to the listener. The password goes
     * into the form as passed in; loginForNative is the method that AES-encrypts it.
     */
    public void registForNative(Context context, String gameid, String secret
            , String username, String password, String email
            , final OnRegistListener onRegistListener){
        Map<String, String> map = new HashMap<>();
        map.put("Username", username);
        map.put("Password", password);
        map.put("Email", email);
        // Os is fixed at "1" here and in accFacebookData, while localCurrency and getUpGradeGame
        // send isios "0" instead.
        map.put("Os","1");
        map.put("Client_id", gameid);
        map.put("Client_secret", secret);
        EyouHttpUtil.post(ApiManager.getInstance(context).REGURL, map, new EyouCallBack() {
            @Override
            public void onResponse(String response, int requestCode) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString, unlike optString, throws JSONException when Status or Code is
                    // absent. That lands in the catch, which reports the exception text as the
                    // failure.
                    String status = obj.getString("Status");
                    String code = obj.getString("Code");

                    // Success needs both Status "1" and Code "100". Any other pair passes the
                    // server Code to onFailed; for example, Status "1" with Code "101" fails with
                    // "101".
                    if("1".equals(status) && "100".equals(code)){
                        String sdkUid = obj.optString("Uid");
                        onRegistListener.onSuccessful(sdkUid);
                    }else{
                        onRegistListener.onFailed(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRegistListener.onFailed(e.toString());
                }
            }
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                onRegistListener.onFailed(e.toString());
            }
        });

    }


    /**
     * Logs in with username and password and hands the server's Uid to the listener on success.
     */
    public void loginForNative(Context context, String gameid, String secret
            , String username, String password
            , final OnNativeLoginListener onNativeLoginListener){

        HashMap<String, String> map = new HashMap<>();
        map.put("Client_id", gameid);
        map.put("Client_secret", secret);
        map.put("Username", username);
        // The password is encrypted through aes(). If encryption throws, aes returns an empty
        // string, and that empty string is what gets posted.
        map.put("Password", aes(password));
        EyouHttpUtil.post(ApiManager.getInstance(context).LOGINURL, map, new EyouCallBack() {
            @Override
            public void onResponse(String response, int requestCode) {
                LogUtil.d("原生登录接口:" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("Status");
                    String code = obj.getString("Code");
                    // Read with optString before the check, so a missing Uid yields an empty
                    // string rather than an exception.
                    String sdkUid = obj.optString("Uid");

                    // Same success rule as registration: Status "1" and Code "100"; otherwise the
                    // Code string is the failure value.
                    if ("1".equals(status) && "100".equals(code)) {
                        onNativeLoginListener.onSuccessful(sdkUid);
                    } else {
                        onNativeLoginListener.onFailed(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onNativeLoginListener.onFailed(e.toString());
                }
            }
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                onNativeLoginListener.onFailed(e.toString());
            }
        });
    }


    /**
     *   google
     */
    public void loginForGoogle(final Context context, final String gameid
            , GoogleSignInAccount acct, final OnGoogleLoginListener onGoogleLoginListener) {

        // Seconds since the epoch; for example, 1234567890123 ms becomes "1234567890". The same
        // string is both signed and sent, so it must not be recomputed between the two uses.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> map = new HashMap<>();
        // The signature is AES of Google account id + game id + seconds, then MD5 of the trimmed
        // ciphertext; the server must repeat both steps over the same concatenation. If aes fails,
        // the MD5 is taken of an empty string.
        String aesString = aes(acct.getId() + gameid + time);
        LogUtil.d("aesString" + aesString);
        map.put("userid", acct.getId());
        map.put("usermail", acct.getEmail());
        map.put("gameid", gameid);
        map.put("time", time);
        map.put("sign", MD5Utils.md5Sign(aesString.trim()));

        EyouHttpUtil.post(ApiManager.getInstance(context).GOOGLELOGIN, map, new EyouCallBack() {
            @Override
            public void onResponse(String response, int requestCode) {
                LogUtil.d("谷歌登录接口: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.optString("Status");
                    // The new-user flag is read from the lower-case key isnew here, while the
                    // Twitter and Facebook replies use Is_new.
                    String isnew = json.optString("isnew");
                    String sdkid = json.optString("Sdkuid");
                    // Only Status is checked, and "1" means success; Sdkuid and isnew are passed
                    // through as returned, or empty when absent. On failure the whole raw
                    // response, not a code, goes to onFailed.
                    if (status.equals("1")) {

                        onGoogleLoginListener.onSuccessful(sdkid,isnew);
                    } else {
                        onGoogleLoginListener.onFailed(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onGoogleLoginListener.onFailed(e.toString());
                }

            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                onGoogleLoginListener.onFailed(e.toString());

            }
        });

    }


    public void loginForTwitter(final Context context, final String gameid
            , TwitterSession session, final OnTwitterLoginListener onTwitterLoginListener) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        HashMap<String, String> map = new HashMap<>();
        // The Twitter signature concatenates user name, numeric user id, game id and seconds
        // before AES and MD5. For example, name "ab", id 5, game "7" and time "100" give the
        // plaintext "ab57100".
        String aesString = aes(session.getUserName() + session.getUserId() + gameid + time);
        map.put("userName", session.getUserName());
        // Appending "" turns the numeric Twitter user id into a string for the form.
        map.put("userID", session.getUserId() + "");
        map.put("gameID", gameid);
        map.put("time", time);
        map.put("sign", MD5Utils.md5Sign(aesString.trim()));
        EyouHttpUtil.post(ApiManager.getInstance(context).TWITTERLOGIN, map, new EyouCallBack() {
            @Override
            public void onResponse(String response, int requestCode) {
                LogUtil.d("推特登录接口: " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.optString("Status");
                    // Unlike the Google reply, the new-user flag is read from Is_new; Status "1"
                    // is again the only success test.
                    String isnew = json.optString("Is_new");
                    String sdkid = json.optString("Sdkuid");
                    if (status.equals("1")) {
                        onTwitterLoginListener.onSuccessful(sdkid,isnew);
                    } else {
                        onTwitterLoginListener.onFailed(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onTwitterLoginListener.onFailed(e.toString());
                }

            }

            @Override
            public void onError(Call call, Exception e, int requestCode) {
                onTwitterLoginListener.onFailed(e.toString());

            }
        });
    }



    /**
     * facebook
     */
    public void loginForFacebook(final Context context, final String gameid, final String secret
            , final OnFacebookLoginListener onFacebookLoginListener){

        // Login runs in two steps. First a Graph API GET fetches the business-scoped ids for the
        // current access token; then those ids are posted to the binding-verify endpoint. A
        // Facebook access token must already be current when this is called.
        String facebookUrl = ApiManager.getInstance(context).FACEBOOK_GRAPH + "/me/ids_for_business?access_token="
                + AccessToken.getCurrentAccessToken().getToken();
        EyouHttpUtil.get(facebookUrl, new EyouCallBack() {
            @Override
            public void onResponse(String response, int requestCode) {
                // Built inside the first callback and declared final so the nested callback can
                // give the very map that was posted to StoreFacebookInfo after success.
                final HashMap<String, String> map = new HashMap<>();
                map.put("Client_id", gameid);
                map.put("Client_secret", secret);
                try {
                    JSONArray array = new JSONObject(response).optJSONArray("data");
                    // Each Graph entry adds an indexed pair: entry i contributes fb_id_i from its
                    // id and app_id_i from its app object's id. Two entries therefore give
                    // fb_id_0, app_id_0, fb_id_1 and app_id_1 alongside Client_id and
                    // Client_secret.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject entry = array.optJSONObject(i);
                        map.put("fb_id_" + i, entry.optString("id"));
                        JSONObject app = entry.optJSONObject("app");
                        map.put("app_id_" + i, app.optString("id"));
                    }
                    EyouHttpUtil.post(ApiManager.getInstance(context).FACEBOOK_BINDING_VERIFY, map, new EyouCallBack() {
                        @Override
                        public void onResponse(String response, int requestCode) {
                            LogUtil.i("关联Facebook接口： " + response);
                            // A null body produces no listener call at all.
                            if(response != null){
                                try {
                                    JSONObject json = new JSONObject(response);
                                    String status = json.optString("Status");
                                    // This endpoint signals success with Status "2", not "1" as
                                    // the other logins do. Only then is the posted id map
                                    // persisted and the Uid and Is_new passed on; any other status
                                    // sends the raw response to onFailed.
                                    if("2".equals(status)){
                                        String sdkUid = json.optString("Uid");
                                        String isNew = json.optString("Is_new");
                                        StoreFacebookInfo storeInfo = new StoreFacebookInfo(context.getApplicationContext(), map);
                                        storeInfo.storeFacebookInfo();
                                        onFacebookLoginListener.onSuccessful(sdkUid, isNew);
                                    } else {
                                        onFacebookLoginListener.onFailed(response);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onFacebookLoginListener.onFailed(e.toString());
                                }
                            }
                        }
                        @Override
                        public void onError(Call call, Exception e, int requestCode) {
                            onFacebookLoginListener.onFailed(e.toString());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFacebookLoginListener.onFailed(e.toString());
                }
            }
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                onFacebookLoginListener.onFailed(e.toString());
            }
        });
    }


    /**
     *  facebook
     */
    public void accFacebookData(Context context, FacebookEntity facebook){
        // Uploads the Facebook profile fields for an account. The reply or error is only logged,
        // so the caller never learns whether it was stored.
        HashMap<String, String> map = new HashMap<>();
        map.put("Client_id", facebook.getClientId());
        map.put("Client_secret", facebook.getClientSecret());
        map.put("id", facebook.getId());
        map.put("Os","1");
        // Each optional profile field is added only when non-null, so the server sees absent keys
        // rather than null values for missing data.
        if(facebook.getEmail() != null){
            map.put("email", facebook.getEmail());
        }
        if(facebook.getFirstName() != null){
            map.put("first_name", facebook.getFirstName());
        }
        if(facebook.getGender() != null){
            map.put("gender", facebook.getGender());
        }
        if(facebook.getLastName() != null){
            map.put("last_name", facebook.getLastName());
        }
        if(facebook.getLink() != null){
            map.put("link", facebook.getLink());
        }
        if(facebook.getLocale() != null){
            map.put("locale", facebook.getLocale());
        }
        if(facebook.getName() != null){
            map.put("name", facebook.getName());
        }
        if(facebook.getTimezone() != null){
            map.put("timezone", facebook.getTimezone());
        }
        if(facebook.getVerified() != null){
            map.put("verified", facebook.getVerified());
        }
        if(facebook.getUpdatedTime() != null){
            map.put("updated_time", facebook.getUpdatedTime());
        }
        EyouHttpUtil.post(ApiManager.getInstance(context).FACEBOOK_STORE, map, new EyouCallBack() {
            @Override
            public void onResponse(String response, int requestCode) {
                LogUtil.d("FACEBOOK_STORE" + response);
            }
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                LogUtil.d("FACEBOOK_STORE error" + e);
            }
        });
    }


    /**
     * 获取货币类型接口
     */
    public void localCurrency(final Context context, String gameid) {

        // Asks which currency mode applies and stores the answer under localc. There is no
        // listener, so callers read the preference later.
        Map<String, String> map = new HashMap<>();
        map.put("gameid", gameid);
        map.put("isios", "0");
        EyouHttpUtil.post(ApiManager.getInstance(context).GET_LOCALCURRENCY, map, new EyouCallBack() {
            @Override
            public void onResponse(String response, int requestCode) {
                LogUtil.i("货币类型接口： " + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    String status = jo.optString("Status");
                    // With Status "1", only Codes "0", "1" and "2" are stored, and any other Code
                    // leaves localc as it was. Status "0" forces localc to "1", and other
                    // statuses, parse errors and network errors change nothing.
                    if ("1".equals(status)) {
                        String local = jo.optString("Code");
                        if ("1".equals(local)) {
                            SharedPreferencesUtils.setParam(context, "localc", "1");
                        } else if ("2".equals(local)) {
                            SharedPreferencesUtils.setParam(context, "localc", "2");
                        } else if ("0".equals(local)) {
                            SharedPreferencesUtils.setParam(context, "localc", "0");
                        }
                    } else if ("0".equals(status)) {
                        SharedPreferencesUtils.setParam(context, "localc", "1");
                        LogUtil.i("检测不到local失败 ");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Call call, Exception e, int requestCode) {
                LogUtil.i("获取getlocalcurrency失败" + e.getMessage());
            }
        });


    }


    /**
     *  访问活动接口
     */
    public void getActiveinfo(final Context context, String gameid
                , String gamekey, String serverid, String roleid
                , String sdkuid, final OnActiveListener onActiveListener) {

        // Fetches the activity switches for a role, caches them in preferences and optionally
        // reports derived booleans; onActiveListener may be null.
        HashMap<String, String> map = new HashMap<>();
        map.put("gameid", gameid);
        map.put("gamekey", gamekey);
        map.put("uid", sdkuid);
        map.put("serverid", serverid);
        map.put("roleid", roleid);
        map.put("version", ZalbeZoUtil.getVersionName(context));
        LogUtil.d("map" + map);
        EyouHttpUtil.post(ApiManager.getInstance(context).GET_ACTIVEINFO, map, new EyouCallBack() {
            @Override
            public void onResponse(String response, int requestCode) {
                LogUtil.d("getActiveinfo response:" + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    String status = jo.optString("Status");
                    String share = jo.optString("Share");
                    String invite = jo.optString("Invite");
                    String like = jo.optString("Like");
                    String cnpaymentflag = jo.optString("cnpaymentflag");
                    String rateflag = jo.optString("rateflag");
                    String paymentflag = jo.optString("paymentflag");
                    String fbflag = jo.optString("fbflag");
                    // Nothing is written, and the listener is not called, unless Status is "1".
                    // Each flag is stored exactly as returned, which is an empty string when its
                    // key is missing.
                    if(status.equals("1")){
                        SharedPreferencesUtils.setParam(context, "fbshare", share);
                        SharedPreferencesUtils.setParam(context, "fbinvite", invite);
                        SharedPreferencesUtils.setParam(context, "fblike", like);
                        SharedPreferencesUtils.setParam(context, "cnpaymentflag", cnpaymentflag);
                        SharedPreferencesUtils.setParam(context, "rateflag", rateflag);
                        SharedPreferencesUtils.setParam(context, "paymentflag", paymentflag);
                        SharedPreferencesUtils.setParam(context, "fbflag", fbflag);
                        // The flags are written before the isShow* getters run because those
                        // getters read preferences, not the parsed JSON. Reversing the order would
                        // report the previously cached values.
                        if(onActiveListener != null){
                            onActiveListener.onSuccess(isShowFbButton(context),isShowMorePay(context),
                                    isShowFbEffect(context),isShowEvalButton(context));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Call call, Exception e, int requestCode) {
            }
        });
    }


    /**
     * Checks for a newer build and, when the server asks for it, shows an upgrade dialog whose
     * button opens a URL or store page. The listener hears success only when a dialog is shown and
     * fail only when Status is not "1". Status "1" with a switch other than "1" calls neither.
     */
    public void getUpGradeGame(Context context, final OnUpGradeListener onUpGradeListener){
        HashMap<String, String> map = new HashMap<>();
        map.put("gameid", ApiManager.getInstance(context).GAME_ID);
        map.put("version", ZalbeZoUtil.getVersionName(context));
        // The installed package name is sent as currentbuildid alongside the version name.
        map.put("currentbuildid", context.getPackageName());
        map.put("isios","0");
        EyouHttpUtil.post(ApiManager.getInstance(context).GET_UPGRADEWINDOWS, map
                , new EyouCallBack() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            String status = jo.optString("Status");
                            final String uprDesc = jo.optString("uprDesc");
                            final String urlBuildid = jo.optString("urlBuildid");
                            String isSwitch = jo.optString("switch");
                            String isUpgrade = jo.optString("isUpdate");
                            if (status.equals("1")) {
                                if (isSwitch.equals("1")) {
                                    UpGradeDialog.Builder builder = new UpGradeDialog.Builder(context);
                                    builder.setMessage(uprDesc);
                                    builder.setPositiveButton(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // urlBuildid is either a full http or https link,
                                            // opened as it is, or a package name that is turned
                                            // into a store listing.
                                            if (urlBuildid.startsWith("http://") || urlBuildid.startsWith("https://")) {
                                                Uri uri = Uri.parse(urlBuildid);
                                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                                context.startActivity(it);
                                            } else {
                                                // Package names go to the Play Store app through the
                                                // market scheme, and setPackage restricts the intent
                                                // to that app.
                                                Uri uri = Uri.parse("market://details?id=" + urlBuildid);
                                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                                i.setPackage("com.android.vending");
                                                try {
                                                    context.startActivity(i);
                                                } catch (Exception e) {
                                                    L.w(e.getMessage(), e);
                                                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse(
                                                                    "https://play.google.com/store/apps/details?id=" + urlBuildid)));
                                                }
                                            }
                                        }
                                    });
                                    // A cancel button is added only when isUpdate is "0". Any
                                    // other value leaves just the upgrade button, so the prompt
                                    // offers no button to decline.
                                    if (isUpgrade.equals("0")) {
                                        builder.setCancelButton(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                    builder.create().show();
                                    onUpGradeListener.success();
                                }
                            } else {
                                onUpGradeListener.fail();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtil.d("response" + response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int requestCode) {
                        LogUtil.d("UpGradeGame error" + e);
                    }
                });
    }



    /**
     * Collects device identifiers on a new thread, because
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and refuses to run on the main thread. It
     * then either refreshes the cached credentials only, or caches and uploads the whole
     * identifier set.
     */
    public void getAdvertisingId(final Context context, final String gameid
            , final String userName, final String pwd, final String uid){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when any of the caught exceptions occurs; the advertising id is then
                // left out of both the upload and the preferences.
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
                TelephonyManager tel =
                        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                PackageManager pm = context.getPackageManager();
                String deviceId = "";
                // The telephony device id is read only when READ_PHONE_STATE is granted; otherwise
                // deviceId stays the empty string.
                boolean permission = (pm.checkPermission(
                        Manifest.permission.READ_PHONE_STATE,
                        context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
                if (permission) {
                    deviceId = tel.getDeviceId();
                }

                WifiManager wifi =
                        (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                final String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                String macAddress = wifi.getConnectionInfo().getMacAddress();
                final String version = Build.VERSION.RELEASE;
                // When both the stored device id and the stored MAC equal the current ones, only
                // user name, user id and encrypted password are refreshed and nothing is posted.
                // Any mismatch takes the upload branch.
                if(SharedPreferencesUtils.getParam(context, "android_device_id", "")
                        .equals(deviceId)
                        && SharedPreferencesUtils.getParam(context, "android_mac_address", "").
                        equals(macAddress)){
                    SharedPreferencesUtils.setParam(context, "username", userName);
                    SharedPreferencesUtils.setParam(context, "userid", uid);
                    SharedPreferencesUtils.setParam(context, "password", aes(pwd));
                }else{
                    // Each identifier is put in the form and stored in preferences only when
                    // non-null, so the stored copies match what was sent. The device id and MAC
                    // saved here feed the comparison above on the next call.
                    HashMap<String, String> map = new HashMap<>();
                    if(adInfo != null){
                        String advertisingId = adInfo.getId();
                        if(advertisingId != null){
                            map.put("android_advertising_id", advertisingId);
                            SharedPreferencesUtils.setParam(context, "android_advertising_id",
                                    advertisingId);
                        }
                    }
                    if(deviceId != null){
                        map.put("android_device_id", deviceId);
                        SharedPreferencesUtils.setParam(context, "android_device_id", deviceId);
                    }
                    if(androidId != null){
                        map.put("android_android_id", androidId);
                        SharedPreferencesUtils.setParam(context, "android_android_id", androidId);
                    }
                    if(macAddress != null){
                        map.put("android_mac_address", macAddress);
                        SharedPreferencesUtils.setParam(context, "android_mac_address", macAddress);
                    }

                    if(userName != null){
                        map.put("username", userName);
                        SharedPreferencesUtils.setParam(context, "username", userName);
                    }
                    if(uid != null){
                        map.put("userid", uid);
                        SharedPreferencesUtils.setParam(context, "userid", uid);
                    }

                    if(gameid != null){
                        map.put("gameid", gameid);
                        SharedPreferencesUtils.setParam(context, "gameid", gameid);
                    }
                    // devicetype is sent as "2" on every upload, with no condition.
                    map.put("devicetype", "2");
                    if(version != null){
                        map.put("version", version);
                        SharedPreferencesUtils.setParam(context, "version", version);
                    }

                    // The password is kept AES-encrypted on both branches; the plain value is not
                    // written to preferences anywhere in these methods.
                    SharedPreferencesUtils.setParam(context, "password", aes(pwd));
                    LogUtil.d("TELPHONE_INFO=========" + map);
                    // The reply and any error are ignored; the preferences above are already
                    // written whatever the upload's outcome.
                    EyouHttpUtil.post(ApiManager.getInstance(context).TELPHONE_INFO, map
                            , new EyouCallBack() {
                                @Override
                                public void onResponse(String response, int requestCode) {
                                }
                                @Override
                                public void onError(Call call, Exception e, int requestCode) {
                                }
                            });

                }
            }
        }).start();
    }


    /**
     * 找回密码
     */
    public void findMyWord(Context context, String username, String email
                , final OnFindMyWordListener onFindMyWordListener){

        // Asks the server to start password recovery for a user name and email pair.
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("email", email);
        EyouHttpUtil.post(ApiManager.getInstance(context).GET_MYPWD, map
                , new EyouCallBack() {
                    @Override
                    public void onResponse(String response, int requestCode) {
                        LogUtil.d("findMyWord onResponse :" + response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("Status");
                            String code = obj.getString("Code");
                            // Success needs Status "1" and Code "100"; otherwise the Code is the
                            // failure value. A reply missing either key throws into the catch
                            // below, which only prints the trace, so the listener gets no callback
                            // in that case.
                            if("1".equals(status) && "100".equals(code)){
                                onFindMyWordListener.onSuccessful();
                            }else{
                                onFindMyWordListener.onFailed(code);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int requestCode) {
                        onFindMyWordListener.onFailed(e.toString());
                    }
                });
    }


    /**
     * Wraps AESEncode.encrypt and catches its exceptions, returning an empty string on failure.
     * Callers that sign, post or store the result then carry on with that empty string.
     */
    private String aes(String content) {
        String s = "";
        try {
            s = new AESEncode().encrypt(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * The four isShow* getters read flags cached by getActiveinfo and treat only the exact string
     * "1" as on. paymentflag defaults to "0", so this returns false until a reply has stored "1".
     */
    public Boolean isShowMorePay(Context context){
        String paymentflag = (String) SharedPreferencesUtils.getParam(context, "paymentflag", "0");
        LogUtil.d("paymentflag＝＝＝＝＝＝＝"+paymentflag);
        return "1".equals(paymentflag);
    }

    /**
     * fbflag also defaults to "0", so this is false until getActiveinfo stores "1".
     */
    public Boolean isShowFbButton(Context context){
        String fbflag = (String) SharedPreferencesUtils.getParam(context, "fbflag", "0");
        LogUtil.d("fbflag＝＝＝＝＝＝＝"+fbflag);
        return "1".equals(fbflag);
    }

    /**
     * True when any of share, invite or like is "1". The like flag defaults to "1", unlike the
     * others, so with nothing cached this returns true. Once getActiveinfo stores an empty or "0"
     * like value, the result depends on share and invite alone.
     */
    public Boolean isShowFbEffect(Context context){
        String fbshare = (String) SharedPreferencesUtils.getParam(context, "fbshare", "0");
        String fbinvite = (String) SharedPreferencesUtils.getParam(context, "fbinvite", "0");
        String fblike = (String) SharedPreferencesUtils.getParam(context, "fblike", "1");
        return "1".equals(fbshare) || "1".equals(fbinvite) || "1".equals(fblike);
    }

    /**
     * rateflag defaults to "0"; this is true only once a successful activity reply has stored "1".
     */
    public Boolean isShowEvalButton(Context context){
        String rateflag = (String) SharedPreferencesUtils.getParam(context, "rateflag", "0");
        LogUtil.d("rateflag＝＝＝＝＝＝＝"+rateflag);
        return "1".equals(rateflag);
    }

}
