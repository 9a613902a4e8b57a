/*
 * EyouHttpUtil calls exactly one of these per request, always with id 0.
 */
package com.zalbezo.gp.utils;

import okhttp3.Call;

/**
 * The answer to a request of EyouHttpUtil, on the main thread: the body, or the error.
 */
public abstract class EyouCallBack {
    public abstract void onResponse(String response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
