/*
 * The four show flags always come together in one call, and there is no failure callback.
 */
package com.zalbezo.gp.listener;

/**
 * Hears the activity flags that the platform server gives for a role.
 */
public interface OnActiveListener {
    void onSuccess(boolean isFBShow, boolean isMorePayShow, boolean isFbEffectShow, boolean isEvalShow);
}
