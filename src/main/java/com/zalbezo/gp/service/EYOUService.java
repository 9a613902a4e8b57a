/*
 * Each start command builds gameid plus the four role extras and posts them to ROLE_REPORT,
 * logging the answer or the error. Binding is not offered, and a killed process is not restarted
 * for the command.
 */
package com.zalbezo.gp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalbezo.gp.api.ApiManager;
import com.zalbezo.gp.utils.EyouCallBack;
import com.zalbezo.gp.utils.EyouHttpUtil;
import com.zalbezo.gp.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Reports the role that the game submits (server, role, player, cp parameter) to the platform server.
 */
public class EYOUService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gameid", ApiManager.getInstance(this).GAME_ID);
        for (String key : new String[]{"serverid", "roleid", "uid", "Ctext"}) {
            // An extra that is missing goes in as null, which HashMap allows.
            map.put(key, intent.getStringExtra(key));
        }
        EyouHttpUtil.post(ApiManager.getInstance(this).ROLE_REPORT, map, new EyouCallBack() {
            @Override
            public void onResponse(String response, int id) {
                LogUtil.d("ROLE_REPORT " + response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.d("ROLE_REPORT error " + e);
            }
        });
        // The post runs on its own callback, so the command returns at once and the service is not
        // restarted for it.
        return START_NOT_STICKY;
    }
}
