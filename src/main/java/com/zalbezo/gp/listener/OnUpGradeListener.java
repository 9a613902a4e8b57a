/*
 * Neither callback carries data, so the call itself is the only outcome.
 */
package com.zalbezo.gp.listener;

/**
 * Hears whether the platform server answered the upgrade question.
 */
public interface OnUpGradeListener {
    void success();

    void fail();
}
