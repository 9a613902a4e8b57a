/*
 * Bridges a Cocos2d-x Lua game to the EyouSDK account, payment and promotion services through
 * static methods that Lua calls. initSdk must run first because it stores the activity that every
 * other method uses, and setCallback should follow so replies reach the right Lua function. Most
 * SDK requests are posted to the Android UI thread, and each result is posted back to the GL
 * thread before the Lua function is called with a pipe-separated string. Of the lifecycle hooks,
 * only onDestroy and onActivityResult forward anything to the SDK.
 */
package com.belberio.plugin;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.zalbezo.gp.EyouGmPay;
import com.zalbezo.gp.EyouSDK;
import com.zalbezo.gp.listener.OnActiveListener;
import com.zalbezo.gp.listener.OnLoginListener;
import com.zalbezo.gp.model.PayParam;
import com.zalbezo.gp.ui.SplashView;
import com.zalbezo.gp.utils.LogUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Sdk {
    private static EyouGmPay pay;
    /**
     * Shared activity set by initSdk; every other method dereferences it, so calling any of them
     * before initSdk fails with a NullPointerException.
     */
    private static Cocos2dxActivity _context = null;
    /**
     * Lua function handle that receives every reply string; it stays 0 until setCallback is
     * called.
     */
    private static int _luaCallback = 0;

    static public boolean initSdk(Cocos2dxActivity context)
    {

        // Stored before the window calls below so that the later bridge methods reach the same
        // activity.
        _context = context;

        // Android requires window features to be requested before the content view is set, so
        // initSdk has to run early in the activity's setup.
        _context.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The splash view is shown before the SDK is initialised, so it is already visible while
        // initialisation runs.
        SplashView.show(_context);
        EyouSDK.sdkInitialize(_context);
        return true;
    }

    private static String getApiInfo(String key){
        String apiInfo = null;
        try {
            // Reads this application's manifest meta-data and returns the value under the key as
            // text, or null when the package lookup throws NameNotFoundException.
            ApplicationInfo appInfo = _context.getPackageManager().getApplicationInfo(_context.getPackageName(), PackageManager.GET_META_DATA);
            apiInfo = appInfo.metaData.get(key).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return apiInfo;
    }


    //调用方请返回一个支持的API列表
    static public String getSupportList()
    {
        // Pipe-separated names of the features this bridge offers, for the Lua side to split.
        return "login|pay";

    }

    //Android jni库加载
    static public void loadLibrary()
    {


    }

    //设置Lua回调ID
    static public void setCallback(int id)
    {
        _luaCallback = id;
    }


    //登录接口
    static public void login()
    {
        // The SDK login UI is started on the UI thread, while the listener callbacks below hop to
        // the GL thread because the Lua bridge must be called there.
        _context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {

                    EyouSDK.getInstance().login(_context, new OnLoginListener() {
                        @Override
                        public void onLoginSuccessful(final String sdkUid) {
                            LogUtil.d("sdkUid======" + sdkUid);
                            _context.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Log.d("login_result", "LOGIN" + "|" + "nil" + "|" + sdkUid + "|" + "nil");
									// Sends four pipe-separated fields with only the third filled,
									// for example "LOGIN|nil|12345|nil" for uid 12345.
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "LOGIN" + "|" + "nil" + "|" + sdkUid + "|" + "nil");
								}
							});

                        }

                        @Override
                        public void onLoginFailed(String errorMsg) {
                            _context.runOnGLThread(new Runnable() {

								@Override
								public void run() {
									Log.d("login_result", "CANCEL_LOGIN");
									// Any login failure reaches Lua as "CANCEL_LOGIN"; the error
									// message is not passed on.
									Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "CANCEL_LOGIN");
								}
							});
                        }
                    });

                } catch (RuntimeException e){
                    e.printStackTrace();
                }
            }
        });
    }

    //退出事件
    static public void logout()
    {
        // Logout only turns off the SDK's auto-login for this activity; no message is sent to Lua.
        EyouSDK.getInstance().setAutoLoginStauts(_context,false);

    }

    static public void showToolBar()
    {
        _context.runOnUiThread(new Runnable() {

            @Override
            public void run() {

            }
        });
    }

    static public void enterPlatform()
    {
        _context.runOnUiThread(new Runnable() {

            @Override
            public void run() {

            }
        });
    }

    //角色提交接口
    static public void submitLoginGameRole(final String roleId, final String roleName, final int roleLevel, final String zoneId, final String zoneName, final int dataType, final String ext)
    {

        _context.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Log.d("----submit", zoneId + "|" + roleId +"|" + ext);
                // Registers the zone, role and ext string with the SDK; the listener reports which
                // promotional features to show.
                EyouSDK.getInstance().initEyouServiceInfo(_context, zoneId, roleId,ext,new OnActiveListener() {

                    @Override
                    public void onSuccess(final boolean isFBShow ,final boolean isMorePayShow ,final boolean isFbEffectShow,final boolean isEvalShow ) {
                        LogUtil.d("isFBShow:" + isFBShow   + " isFbEffectShow:" + isFbEffectShow
                                + " isMorePayShow:" + isMorePayShow + " isEvalShow" + isEvalShow);

                        _context.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("sdkcallback", "FACEBOOK" + "|" + isFBShow+ "|" + isFbEffectShow);
                                // Reply order is FACEBOOK, isFBShow, isFbEffectShow,
                                // isMorePayShow, isEvalShow, for example
                                // "FACEBOOK|true|false|true|false"; the log line above shows only
                                // the first two flags.
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "FACEBOOK" + "|" + isFBShow+ "|" + isFbEffectShow + "|"+ isMorePayShow + "|"+ isEvalShow);
                            }
                        });
                    }
                });
            }
        });

    }

    //付费接口
    static public void pay(final float price, final int productID, final String productDesc, final int num, final String zoneID, final String UIN, final String roleID, final String sku, final String crtOrder)
    {

        _context.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                PayParam payParam = new PayParam() ;

                payParam.serverId = zoneID;
                payParam.roleid = roleID;
                payParam.sdkuid = UIN;
                payParam.product = productDesc;
                // The float is converted with Java's default formatting, so 4.99f becomes "4.99"
                // and 30f becomes "30.0".
                payParam.amount = ""+price;
                payParam.googleSku = sku;
                payParam.cpOrderId = crtOrder;
                // Custom text is sent empty for purchases.
                payParam.ctext = "";

                EyouSDK.getInstance().eyouPay(_context, payParam);

            }
        });
    }

    //继续支付
    static public void morePay(final String UIN, final String roleID, final String zoneID){
        _context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Continues a pending payment for the given zone, role and uid, with empty custom
                // text.
                EyouSDK.getInstance().morePay(_context, zoneID, roleID, UIN,"");
            }
        });

    }

    //进入Google商店
    static public void openStore(){
        _context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	// Passes this app's own package name so the store opens this game's page.
            	EyouSDK.getInstance().goGooglePlay(_context,_context.getPackageName());
            }
        });
    }

    static public void exitGame()
    {
        _context.exitGame();
    }


    static public void getFaceBookNum(final String UIN, final String roleID, final String zoneID){

    }

    //是否是台币
    static public void isTWDCurrency(){
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The currency check runs on the UI thread, then the boolean is captured and
                // delivered on the GL thread as "isTWD|true" or "isTWD|false".
                final boolean isTWD = EyouSDK.getInstance().isTWDCurrency(_context);
                _context.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("sdkcallback", "isTWD" + "|" + isTWD);
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_luaCallback, "isTWD" + "|" + isTWD );
                    }
                });

            }
        });
    }


    //点击赠送积分按钮
    static public void showFaceBook(final String UIN, final String roleID, final String zoneID){
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the gift flow with the fixed custom text "Ctext".
                EyouSDK.getInstance().startForGift(_context, zoneID, roleID, UIN,"Ctext");
            }
        });
    }

    //-----SDK生命周期-----//

    static public void onResume()
    {




    }

    static public void onPause()
    {


    }

    static public void onDestroy()
    {
    	// Lets the SDK release its resources when the hosting activity is destroyed.
    	EyouSDK.getInstance().onDestroy();
    }

    static public void onStart()
    {

    }

    static public void onStop()
    {

    }

    static public void onNewIntent(Intent intent)
    {

    }

    static public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Every activity result is forwarded unfiltered, so results from screens the SDK launches
        // can reach it.
        EyouSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }


}
