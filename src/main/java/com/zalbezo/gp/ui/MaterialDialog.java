/*
 * Wraps an AlertDialog.Builder and keeps the button listeners in fields instead of giving them to
 * the builder. The builder gets each button with a null listener. show() builds the dialog, then
 * puts each kept listener on its button. The button's own close-on-tap is replaced by that
 * listener, so a tap does only what the listener does.
 */
package com.zalbezo.gp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A message with up to two buttons, built by chained calls. The buttons do not close the dialog
 * themselves: their listeners call dismiss().
 */
public class MaterialDialog {
    private final AlertDialog.Builder builder;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    private AlertDialog dialog;

    public MaterialDialog(Context context) {
        // Not cancelable, so back presses and taps outside the dialog leave it up.
        builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public MaterialDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MaterialDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        // A button whose listener stays null keeps the dialog's default handling, which closes the
        // dialog on a tap.
        builder.setPositiveButton(text, null);
        positiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negativeListener = listener;
        return this;
    }

    public void show() {
        // getButton only gives the buttons once the dialog exists, so the listeners are set after
        // show(). Each call builds a new dialog, and dismiss() closes only the latest one.
        dialog = builder.show();
        if (positiveListener != null) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        if (negativeListener != null) dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(negativeListener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
