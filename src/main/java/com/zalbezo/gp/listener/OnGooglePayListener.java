/*
 * EyouGmPay calls onFailed with a reason for a cancel, a rejected check, a failed consume, or a
 * network or JSON error.
 */
package com.zalbezo.gp.listener;

/**
 * Hears the end of a Google Play purchase: the cp order id once it is paid, checked and consumed,
 * or why it failed.
 */
public interface OnGooglePayListener {
    void onSuccessful(String cpOrderId);

    void onFailed(String errorMsg);
}
