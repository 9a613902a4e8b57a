// Stand-in for Twitter's kit result (a sign-in service).
package com.twitter.sdk.android.core;

public class Result<T> {
    /**
     * No HTTP response, unlike Twitter's Result, which carries one.
     */
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
