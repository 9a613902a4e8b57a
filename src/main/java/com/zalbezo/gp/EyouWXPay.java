/*
 * Starts a WeChat in-app payment. wxpay first checks that the installed WeChat supports the pay
 * API, then posts the order details to the signing endpoint. When the reply reports Status "1", it
 * builds a PayReq from the reply's fields and sends it to WeChat.
 */
package com.zalbezo.gp;

import android.app.Activity;

import com.zalbezo.gp.api.ApiManager;
import com.zalbezo.gp.utils.EyouCallBack;
import com.zalbezo.gp.utils.EyouHttpUtil;
import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付的入口
 */
public class EyouWXPay {
    /**
     * wxpay uses its own local client instead of this field, and the response callback captures
     * that local one.
     */
    IWXAPI iwxapi;
    private static EyouWXPay instance = null;

    public static EyouWXPay getInstance() {
        if (instance == null) {
            synchronized (EyouWXPay.class) {
                if (instance == null) {
                    instance = new EyouWXPay();
                }
            }
        }
        return instance;
    }

    public static String wxAppPaySing = "https://payment.example/appPaySign.php";
    private static Activity mActivity;

    public void wxpay(Activity activity, String serverid, String roleid,
                      String uid, String product, String amount, String cpOrderid, String sku, String cText) {

        // The app is registered under the WXAPPID from ApiManager before the support check and
        // before any request.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, ApiManager.getInstance(activity).WXAPPID);
        iwxapi.registerApp(ApiManager.getInstance(activity).WXAPPID);
        // Nothing happens when the installed WeChat's API level is below the pay-supported level.
        boolean isPaySupported = iwxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
        if (isPaySupported) {
            HashMap<String, String> param = new HashMap<>();
            param.put("gameid", ApiManager.getInstance(activity).GAME_ID);
            param.put("serverid", serverid);
            param.put("roleid", roleid);
            param.put("uid", uid);
            param.put("cp_orderid", cpOrderid);
            param.put("amount", amount);
            param.put("Ctext", cText);
            param.put("subject", product);
            param.put("sku", sku);
            param.put("Mode", "");
            param.put("ctype", "");
            // The amount is saved before the request, so it is stored even if signing fails.
            SharedPreferencesUtils.setParam(activity, "amount", amount);
            EyouHttpUtil.post(wxAppPaySing, param, new EyouCallBack() {
                @Override
                public void onResponse(String response, int id) {
                    LogUtil.d("wxpay :" + response);
                    try {
                        JSONObject jo = new JSONObject(response);
                        // Any other status, and any unparsable reply, sends nothing to WeChat.
                        if (jo.optString("Status").equals("1")) {
                            PayReq req = new PayReq();
                            req.appId = jo.optString("appid");
                            req.partnerId = jo.optString("partnerid");
                            req.prepayId = jo.optString("prepayid");
                            req.nonceStr = jo.optString("noncestr");
                            req.timeStamp = jo.optString("timestamp");
                            req.packageValue = jo.optString("package");
                            req.sign = jo.optString("sign");
                            iwxapi.sendReq(req);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }
            });
        }
    }
}
