/*
 * Builds dialogs from AlertDialog and ProgressDialog. Clicks and cancels are routed through one
 * caller callback that gets the dialog and an opaque tag back. The alert and wait dialogs are
 * shown before they are returned. The confirm dialog is returned unshown with the caller's own
 * listeners.
 */
package com.brineria.czyydctbx.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's dialogs: an alert with one button per title, a wait dialog, and a confirm dialog that
 * the caller shows.
 */
public class DialogMaker {

    /**
     * The callback shared by the alert and wait dialogs: position is the button index from 0 to 2,
     * and tag is the caller's value handed back unchanged.
     */
    public interface DialogCallBack {
        void onButtonClicked(Dialog dialog, int position, Object tag);

        void onCancelDialog(Dialog dialog, Object tag);
    }

    /**
     * Shows an alert with the given buttons; a click reports the button's index with the tag.
     */
    public static Dialog showCommonAlertDialog(Context context, String title, String msg, String[] btnTitles,
                                               final DialogCallBack callBack, boolean isBackCancelable, boolean isOutCancelable, final Object tag) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg);
        // The listeners are built before create(), so this one-slot holder lets them reach the
        // finished dialog; it is filled before show(), so any click or cancel finds it set.
        final Dialog[] shown = new Dialog[1];
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // With no callback, a button press only does AlertDialog's own dismiss.
                if (callBack != null) {
                    // Titles 0, 1 and 2 sit on the positive, negative and neutral buttons.
                    callBack.onButtonClicked(shown[0], which == DialogInterface.BUTTON_POSITIVE ? 0 : which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2, tag);
                }
            }
        };
        // A null or empty array gives an alert with no buttons, and titles past the third are
        // ignored.
        if (btnTitles != null && btnTitles.length > 0) builder.setPositiveButton(btnTitles[0], listener);
        if (btnTitles != null && btnTitles.length > 1) builder.setNegativeButton(btnTitles[1], listener);
        if (btnTitles != null && btnTitles.length > 2) builder.setNeutralButton(btnTitles[2], listener);
        // Runs on back or outside-touch cancellation when those are allowed, but not when a button
        // dismisses the dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (callBack != null) callBack.onCancelDialog(shown[0], tag);
            }
        });
        // setCancelable governs the back key; outside touches are set separately on the created
        // dialog.
        shown[0] = builder.setCancelable(isBackCancelable).create();
        shown[0].setCanceledOnTouchOutside(isOutCancelable);
        shown[0].show();
        return shown[0];
    }

    /**
     * Shows a spinner with the message.
     */
    public static Dialog showCommonWaitDialog(Context context, String msg, final DialogCallBack callBack, boolean isOutCancelable, final Object tag) {
        // A new ProgressDialog stays cancelable by back, which triggers the cancel listener; only
        // outside touches are configurable here.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCanceledOnTouchOutside(isOutCancelable);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (callBack != null) callBack.onCancelDialog(dialog, tag);
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * A confirm dialog with a positive and a negative button; the caller shows it.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String msg, View view,
                                                String positive, DialogInterface.OnClickListener positiveListener,
                                                String negative, DialogInterface.OnClickListener negativeListener) {
        // Both back and outside-touch cancellation are turned on.
        return showConfirmDialog(context, title, msg, view, positive, positiveListener, negative, negativeListener, true, true);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String msg, View view,
                                                String positive, DialogInterface.OnClickListener positiveListener,
                                                String negative, DialogInterface.OnClickListener negativeListener,
                                                boolean cancelable, boolean outCancelable) {
        // A null listener makes its button just dismiss; a null view leaves only title and
        // message.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(view)
                .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener)
                .setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(outCancelable);
        return dialog;
    }
}
