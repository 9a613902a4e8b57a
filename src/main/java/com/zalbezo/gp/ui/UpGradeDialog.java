/*
 * Collects a message and two listeners; create() turns them into an AlertDialog without showing
 * it. Once the dialog shows, the positive tap is rewired so it calls its listener without closing
 * the dialog. The cancel button, present only when a listener was given, runs that listener and
 * then closes the dialog the usual way.
 */
package com.zalbezo.gp.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zalbezo.gp.utils.MResource;

/**
 * The prompt to update the game. Updating leaves it open; without a cancel button it cannot be
 * dismissed.
 */
public class UpGradeDialog {

    public static class Builder {
        private final Context context;
        private String message;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setCancelButton(DialogInterface.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        /**
         * Reads the fields when called, so every setter must run before create().
         */
        public Dialog create() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(MResource.getIdByName(context, "string", "eyou_upgrade_title"))
                    .setMessage(message)
                    .setPositiveButton(MResource.getIdByName(context, "string", "eyou_upgrade_ok"), null)
                    .setCancelable(cancelListener != null);
            if (cancelListener != null) {
                // A normal AlertDialog button: it runs cancelListener, then closes the dialog.
                builder.setNegativeButton(MResource.getIdByName(context, "string", "eyou_upgrade_cancel"), cancelListener);
            }
            final AlertDialog dialog = builder.create();
            // getButton gives null before the dialog is shown, so the listener is replaced in
            // onShow. Replacing it also drops the close-after-tap that the builder's button would
            // do.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface d) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the dialog and BUTTON_POSITIVE, as a builder listener would
                            // receive them, so a tap that starts the download leaves the prompt
                            // open.
                            positiveListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);
                        }
                    });
                }
            });
            return dialog;
        }
    }
}
