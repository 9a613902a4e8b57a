/*
 * post() and get() build an OkHttp request, and enqueue() runs it on OkHttp's threads through one
 * shared client with 15-second connect and read timeouts. The body is read on that thread. Then
 * onResponse or onError is posted to a main-looper Handler, so callbacks never run on the network
 * thread.
 */
package com.zalbezo.gp.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests to the platform server: form POSTs and GETs, whose answers reach the callback on the
 * main thread. An HTTP status other than 2xx counts as an error.
 */
public class EyouHttpUtil {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Each map entry becomes one form-encoded field; an empty map sends an empty form body.
     */
    public static void post(String url, Map<String, String> params, EyouCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(url).post(body.build()).build(), callBack);
    }

    public static void get(String url, EyouCallBack callBack) {
        enqueue(new Request.Builder().url(url).build(), callBack);
    }

    private static void enqueue(Request request, final EyouCallBack callBack) {
        // Made per request; what matters is that it posts to the main looper.
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A 404 becomes IOException("HTTP 404"). The catch below hands it to
                    // onFailure, so the caller sees onError rather than onResponse.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Read fully here, off the main thread, before the finally block closes the
                    // response.
                    final String body = response.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(body, 0);
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // Closes the response on every path, the error path included.
                    response.close();
                }
            }
        });
    }
}
