// Stand-in for Google Play services' pending result (a sign-in service): the stand-in's calls
// complete at once, so the callback hears the result when it is set.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        // Calls back before returning; Google's calls back later, when the result is ready.
        callback.onResult(result);
    }
}
