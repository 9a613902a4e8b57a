/*
 * Exposes a single shared SDK object that a game uses for login, payment, gift and reporting
 * screens. sdkInitialize stores the host activity in a static field and builds the instance. The
 * constructor may show a permission dialog and then calls initSDK, which registers for the Google
 * payment object, starts the launcher monitor, sets up Facebook, queries upgrade data and builds a
 * Google sign-in client. The host must forward onActivityResult and onRequestPermissionsResult
 * here. onDestroy releases the clients, clears the shared instance and stops EYOUService.
 */
package com.zalbezo.gp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.zalbezo.gp.api.ApiManager;
import com.zalbezo.gp.api.LoginApi;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnAliPayListener;
import com.zalbezo.gp.listener.OnGooglePayListener;
import com.zalbezo.gp.listener.OnInitListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.listener.OnUpGradeListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.service.EYOUService;
import com.zalbezo.gp.service.PayListener;
import com.zalbezo.gp.ui.GiftDialog;
import com.zalbezo.gp.ui.LoginDialog;
import com.zalbezo.gp.ui.MaterialDialog;
import com.zalbezo.gp.ui.MorePayDialog;
import com.zalbezo.gp.ui.PayDialog;
import com.zalbezo.gp.ui.SplashView;
import com.zalbezo.gp.utils.ButtonUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;
import com.zalbezo.gp.utils.LauncherMonitor;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.MResource;
import com.zalbezo.gp.utils.SharedPreferencesUtils;
import com.zalbezo.gp.utils.TimeUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * sdk入口
 */
public class EyouSDK implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Stays null until ApiManager calls back initGooglePay from initSDK; every payment entry,
     * listener setter and price query checks it and does nothing while it is null.
     */
    private EyouGmPay googlePay;
    /**
     * Built in initGoogleLogin, connected only in login, signed out in setAutoLoginStauts only
     * while connected, and disconnected in onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;
    //权限列表
    private static String[] mPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Holds the dialog currently shown so its button listeners can dismiss it;
     * showPermissionDialog and onPermissionFail each replace it.
     */
    private MaterialDialog mMaterialDialog;
    /**
     * Static so the constructor and getInstance can reach it; every sdkInitialize call overwrites
     * it, even when the instance already exists, so later dialogs use the latest activity.
     */
    private static Activity mActivity;
    private OnAliPayListener onAliPayListener;
    private int type = 0;

    /**
     * Reads the static mActivity rather than the context argument, so it must only run from
     * sdkInitialize after mActivity is set. The dialog appears only when both the device and the
     * app's target are API 23 or higher and the stored "PermissionFail" flag is still true, which
     * is its default on first run. initSDK runs whether or not the dialog is shown.
     */
    public EyouSDK(Context context) {

        LogUtil.d("Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);
        int targetSdkVersion = mActivity.getApplicationInfo().targetSdkVersion;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && targetSdkVersion >= Build.VERSION_CODES.M) {
            //尚未同意过权限
            if ((Boolean) SharedPreferencesUtils.getParam(mActivity, "PermissionFail", true)) {
                showPermissionDialog();
            }
        }
        initSDK(context);
    }

    /**
     * Created on first use by getTwitterAuthClient and then reused for request-code matching and
     * result dispatch.
     */
    volatile TwitterAuthClient authClient;

    /**
     * 外部程序初始化当前sdk
     *
     * @param activity 应用上下文
     * @return EYOUSDK
     */
    public static EyouSDK sdkInitialize(Activity activity) {
        mActivity = activity;
        // Double-checked creation means only the first call builds the SDK; later calls return the
        // existing instance and do not run initSDK again.
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(activity);
                }
            }
        }
        return instance;
    }

    /**
     * 外部程序初始化当前sdk
     *
     * @param activity    应用上下文
     * @param permissions 穿过的数组
     * @return EYOUSDK
     */
    public static EyouSDK sdkInitialize(Activity activity, String... permissions) {
        mActivity = activity;
        // The replaced list reaches the constructor's dialog only when no instance exists yet;
        // with an existing instance it is used by the next showPermissionDialog or
        // onPermissionFail request.
        mPermissions = permissions;
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    instance = new EyouSDK(activity);
                }
            }
        }
        return instance;
    }

    /**
     * 内部在初始化当前sdk,供sdk内部调用.
     *
     * @return 当前sdk
     */
    public static EyouSDK getInstance() {
        if (instance == null) {
            synchronized (EyouSDK.class) {
                if (instance == null) {
                    // Rebuilds from the last stored activity, which also covers the case where
                    // onDestroy has cleared the instance.
                    sdkInitialize(mActivity);
                }
            }
        }
        return instance;
    }


    /**
     * 动态获取权限.
     */
    public void showPermissionDialog() {
        mMaterialDialog = new MaterialDialog(mActivity)
                .setTitle(mActivity.getString(MResource.getIdByName(mActivity, "string", "permissions_title")))
                .setMessage(mActivity.getString(MResource.getIdByName(mActivity, "string", "permissions_message")))
                .setPositiveButton(mActivity.getString(MResource.getIdByName(mActivity, "string", "permissions_next")), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        // Both permission requests use code 100, so the result comes back through
                        // the host's onRequestPermissionsResult and is handed to PermissionGen.
                        PermissionGen.with(mActivity)
                                .addRequestCode(100)
                                .permissions(mPermissions)
                                .request();
                    }
                });
        mMaterialDialog.show();
    }

    /**
     * 申请权限结果回调.
     *
     * @param activity     上下文
     * @param requestCode  请求码
     * @param permissions  权限列表
     * @param grantResults 授权结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 同意权限.
     */
    public void onPermissionSuccess() {
        // Persisting false makes the constructor skip the permission dialog in later sessions.
        SharedPreferencesUtils.setParam(mActivity, "PermissionFail", false);
    }

    /**
     * 拒绝权限后调用,提示重新申请.
     */
    public void onPermissionFail() {
        // Retry repeats the request with code 100 and the same list. Cancel only dismisses, so the
        // flag stays true and the dialog returns the next time the SDK is constructed.
        mMaterialDialog = new MaterialDialog(mActivity)
                .setTitle(mActivity.getString(MResource.getIdByName(mActivity, "string", "permissions_title_faile")))
                .setMessage(mActivity.getString(MResource.getIdByName(mActivity, "string", "permissions_message_faile")))
                .setPositiveButton(mActivity.getString(MResource.getIdByName(mActivity, "string", "permissions_try")), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        PermissionGen.with(mActivity)
                                .addRequestCode(100)
                                .permissions(mPermissions)
                                .request();
                    }
                }).setNegativeButton(mActivity.getString(MResource.getIdByName(mActivity, "string", "permissions_cancel")), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        mMaterialDialog.show();
    }


    private static EyouSDK instance = null;

    /**
     * Static and created in initFacebook; onActivityResult calls it unconditionally, so
     * initFacebook must have run first.
     */
    public static CallbackManager callbackManager;


    //初始化谷歌登陆
    public void initGoogleLogin() {
        // 配置登陆
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }


    /**
     * 初始化sdk
     */
    public void initSDK(Context context) {
        // The listener is registered before the other setup steps, and googlePay becomes usable
        // only once ApiManager invokes initGooglePay.
        ApiManager.getInstance(context).initGoogleListener(new OnInitListener() {
            @Override
            public void initGooglePay(EyouGmPay eyouGmPay) {
                googlePay = eyouGmPay;
                LogUtil.d("googlePay" + googlePay);
            }
        });
        //初始化数据启动器监控
        LauncherMonitor.LauncherInitialize(context);
        initFacebook(context);
        initEyouData(context);
        initGoogleLogin();
    }

    public void showSplash(Activity activity) {
        new SplashView(activity);
    }

    /**
     * google pay 支付
     */
    public void googlePay(Activity activity, String serverId,
                          String roleid, String sdkuid,
                          String product, String amount,
                          String cpOrderId, String googleSku, String ctext) {

        // Calls are dropped silently when googlePay is missing or when the tap is a fast double
        // click.
        if (googlePay != null && !ButtonUtil.isFastDoubleClick())
            googlePay.googlePlay(activity, serverId, roleid, sdkuid, product, amount, cpOrderId, googleSku, ctext);
    }


    /**
     * 谷歌国内支付
     *
     * @param activity
     * @param payParam 支付参数
     */
    public void eyouCNPay(Activity activity, PayParam payParam) {

        // Shows the payment dialog without keeping a reference to it. The Ali listener is attached
        // only if one was set beforehand.
        PayDialog payDialog = new PayDialog(activity, payParam.serverId, payParam.roleid, payParam.sdkuid,
                payParam.product, payParam.amount, payParam.cpOrderId, payParam.googleSku,
                payParam.ctext, googlePay);
        if (onAliPayListener != null) {
            payDialog.setOnAliPayListener(onAliPayListener);
        }
    }

    /**
     * 谷歌国外支付
     *
     * @param activity
     * @param payParam 支付参数
     */
    public void eyouPay(Activity activity, PayParam payParam) {
        // A fast double click returns before any validation or network call.
        if (ButtonUtil.isFastDoubleClick()) return;

        // A null payParam returns silently, while a payParam that fails checkParam shows a toast
        // first.
        if (payParam != null) {
            if (!payParam.checkParam()) {
                Toast.makeText(activity, "payParam is null", Toast.LENGTH_SHORT).show();
                return;
            }
        }else {
            return;
        }

        int diffday = 0;
        LogUtil.d("time" + TimeUtil.getInstance().getNowTime());
        // The stored "locktime" marks the start of a lock period and is compared with the current
        // time through getTimeDifference.
        String starttime = SharedPreferencesUtils.getParam(activity, "locktime", "2017-04-9 17:54") + "";
        diffday = Integer.valueOf(TimeUtil.getInstance().getTimeDifference(starttime, TimeUtil.getInstance().getNowTime()));
        // The block applies only when the value stored under this sdkuid is "1" and the difference
        // is below 6. For example, flag "1" with a difference of 3 blocks the payment, and a
        // difference of 6 lets it continue.
        if (SharedPreferencesUtils.getParam(activity, payParam.sdkuid, "0").equals("1") && (diffday < 6)) {
            Toast.makeText(mActivity, MResource.getIdByName(mActivity, "string", "paydb_error"), Toast.LENGTH_SHORT).show();
            return;
        }

        // The check is sent before routing, even when googlePay is still null and no payment
        // follows.
        LoginApi.getInstance().checkPay(activity, payParam.roleid, payParam.sdkuid);
        if (googlePay != null) {
            // When the stored "cnpaymentflag" is "1", the payment dialog is shown; any other value
            // sends the order straight to Google billing.
            if (SharedPreferencesUtils.getParam(activity, "cnpaymentflag", "0").equals("1")) {
                PayDialog payDialog = new PayDialog(activity, payParam.serverId, payParam.roleid, payParam.sdkuid,
                        payParam.product, payParam.amount, payParam.cpOrderId, payParam.googleSku,
                        payParam.ctext, googlePay);
                if (onAliPayListener != null) {
                    payDialog.setOnAliPayListener(onAliPayListener);
                }
            } else {
                googlePay.googlePlay(activity, payParam.serverId, payParam.roleid, payParam.sdkuid,
                        payParam.product, payParam.amount, payParam.cpOrderId, payParam.googleSku,
                        payParam.ctext);
            }
        }
    }

    //设置支付宝官方的监听
    public void setOnAliPayListener(OnAliPayListener onAliPayListener) {
        this.onAliPayListener = onAliPayListener;
    }

    /**
     * google pay的监听
     *
     * @param googlePayListener google pay 的监听
     */
    public void setOnGooglePayListener(OnGooglePayListener googlePayListener) {
        // Listeners set before googlePay exists are discarded, so these setters should be called
        // after initialization finishes.
        if (googlePay == null) return;
        googlePay.setOnGooglePayListener(googlePayListener);
    }

    /**
     * pay dialog 的监听
     *
     * @param listener dialog的监听
     */
    public void setOnPayDialogListener(PayDialog.OnPayDialogListener listener) {
        if (googlePay == null) return;
        googlePay.setOnPayDialogListener(listener);
    }

    /**
     * 开启更多支付方式
     *
     * @param serverId   服务器id
     * @param roleid     角色id
     * @param sdkuid     sdk uid
     * @param cptextText cp的透传参数
     */
    public void morePay(Activity activity, String serverId, final String roleid, String sdkuid, String cptextText) {
        // Guarded against fast double clicks like the other screen-opening entries.
        if (!ButtonUtil.isFastDoubleClick())
            MorePayDialog.show(activity, serverId, roleid, sdkuid, cptextText);
    }

    /**
     * 跳转谷歌商店
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public void goGooglePlay(Context context, String packageName) {
        if (!ButtonUtil.isFastDoubleClick())
            ZalbeZoUtil.getInstance().goGooglePlay(context, packageName);
    }

    /**
     * 是否开启更多支付方式
     */
    public Boolean isOpenMorePay(Context context) {

        return ZalbeZoUtil.getInstance().isOpenMorePay(context);
    }

    /**
     * 是否货币为台币
     */
    public Boolean isTWDCurrency(Context context) {
        return ZalbeZoUtil.getInstance().isTWDCurrency(context);
    }

    /**
     * 初始化eyou游戏信息.
     */
    public void initEyouData(Context context) {
        LogUtil.d("initEyouData");
        // Both callbacks are empty, so the result of the upgrade query is ignored here.
        LoginApi.getInstance().getUpGradeGame(context, new OnUpGradeListener() {
            @Override
            public void success() {
            }

            @Override
            public void fail() {
            }
        });
    }

    /**
     * 获取商品信息
     *
     * @param listener
     */
    public void getGooglePrice(ArrayList<String> skuList, EyouGmPay.OnQueryPricesListener listener) {
        if (googlePay != null)
            googlePay.getPrice(skuList, listener);
    }


    /**
     * 初始化facebook
     */
    public void initFacebook(Context context) {
        // The Facebook SDK is initialized before activateApp, and the callback manager is created
        // for onActivityResult.
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);
        callbackManager = CallbackManager.Factory.create();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to Facebook and to googlePay when present. Twitter and Google sign-in
        // receive it only when the request code matches theirs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (googlePay != null) googlePay.onActivityResult(requestCode, resultCode, data);
        // Creates the Twitter client here if needed, just to compare its request code.
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }
        // Google sign-in's request code is routed to LoginDialog.
        if (requestCode == LoginDialog.RC_GOOGLE_SIGN_IN) {
            // Handles the Google sign-in result with a newly constructed LoginDialog rather than
            // the dialog that was shown.
            new LoginDialog().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 登陆框.
     *
     * @param activity
     * @param listener 监听
     */
    public void login(Activity activity, OnLoginListener listener) {
        // Connects before opening the dialog so the dialog receives a client that is connecting or
        // connected.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
        new LoginDialog(activity, listener, mGoogleApiClient);
    }

    /**
     * 开启一个领礼券中心.
     *
     * @param mActivity 上下文
     * @param serverid  服务器id
     * @param roleid    角色id
     * @param sdkuid    sdk uid
     * @param cptext    cp透传参数
     */
    public void startForGift(Activity mActivity, String serverid, String roleid, String sdkuid, String cptext) {
        if (!ButtonUtil.isFastDoubleClick())
            new GiftDialog(mActivity, serverid, roleid, sdkuid, cptext);
    }

    /**
     * 开启一个领礼券中心.
     *
     * @param mActivity 上下文
     * @param serverid  服务器id
     * @param roleid    角色id
     * @param sdkuid    sdk uid
     */
    public void startForGift(Activity mActivity, String serverid, String roleid, String sdkuid) {
        if (!ButtonUtil.isFastDoubleClick())
            new GiftDialog(mActivity, serverid, roleid, sdkuid);
    }

    /**
     * 设置游戏的自动登陆状态,并登出第三方账号.
     *
     * @param isAuto
     */
    public void setAutoLoginStauts(Context context, boolean isAuto) {
        ZalbeZoUtil.getInstance().setAutoLoginStauts(context, isAuto);
        // Facebook and Twitter are logged out unconditionally. Google is signed out only if login
        // connected its client.
        LoginManager.getInstance().logOut();
        TwitterCore.getInstance().logOut();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status status) {
                    LogUtil.d("status" + status);
                }
            });
        }
    }

    /**
     * 初始化eyou上报服务.
     *
     * @param mActivity 上下文
     * @param serverId  cp服务器id
     * @param roleId    cp角色id
     * @param userid    cp用户id
     * @param listener  监听
     */
    public void initEyouServiceInfo(Activity mActivity, String serverId, String roleId, String userid, OnActiveListener listener) {
        // The game id and client secret come from ApiManager. The activation request and the
        // reporting start are made back to back, without waiting for the listener.
        LoginApi.getInstance().getActiveinfo(mActivity, ApiManager.getInstance(mActivity).GAME_ID, ApiManager.getInstance(mActivity).CLIENT_SECRET, serverId, roleId, userid, listener);
        PayListener.startEyouService(mActivity, serverId, roleId, userid);
    }

    /**
     * 初始化eyou上报服务.
     *
     * @param mActivity 上下文
     * @param serverId  cp服务器id
     * @param roleId    cp角色id
     * @param userid    cp用户id
     * @param ctext     cp自定义参数
     * @param listener  监听
     */
    public void initEyouServiceInfo(Activity mActivity, String serverId, String roleId, String userid, String ctext, OnActiveListener listener) {
        LoginApi.getInstance().getActiveinfo(mActivity, ApiManager.getInstance(mActivity).GAME_ID, ApiManager.getInstance(mActivity).CLIENT_SECRET, serverId, roleId, userid, listener);
        // Same as the overload above, but also passes the caller's ctext to the reporting start.
        PayListener.startEyouService(mActivity, serverId, roleId, userid, ctext);
    }

    TwitterAuthClient getTwitterAuthClient() {
        // Creates the client only on first use. Later calls return the stored client.
        if (authClient == null) {
            authClient = new TwitterAuthClient();
        }
        return authClient;
    }

    public void onDestroy() {
        LogUtil.d("onDestroy");
        if (googlePay != null) googlePay.onDestroy();
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        // Clearing the instance makes the next sdkInitialize or getInstance run the constructor
        // and initSDK again.
        instance = null;
        ZalbeZoUtil.getInstance().clean();
        // Uses the last stored activity to stop EYOUService.
        mActivity.stopService(new Intent(mActivity, EYOUService.class));
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
