/*
 * Called from the billing connection callback; before that, EyouGmPay cannot buy or ask for
 * prices.
 */
package com.zalbezo.gp.listener;

import com.zalbezo.gp.EyouGmPay;

/**
 * Hears that Google Play billing is ready.
 */
public interface OnInitListener {
    void initGooglePay(EyouGmPay eyouGmPay);
}
