/*
 * Wraps an AlertDialog.Builder made from a context and message. Chained setters return this and
 * only record labels, listeners and the cancelable flag, and show copies them into the builder.
 * The positive label defaults to R.string.yes. The no-argument constructor leaves the builder and
 * context null, so show needs an instance from the two-argument constructor or with.
 */
package com.sybevio.igoairticket.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.sybevio.igoairticket.R;

public class IgoAirTicketAlertDialog {
    private Context mContext;
    private AlertDialog.Builder alertDialogBuilder;
    private AlertDialog alertDialog;

    /**
     * This defaults to false, so the dialog cannot be cancelled unless setCancelable(true) is
     * called before show.
     */
    private boolean mCancelable;

    private String positiveButton;
    private String negativeButton;

    private DialogInterface.OnClickListener positiveClickListener;
    private DialogInterface.OnClickListener negativeClickListener;
    private DialogInterface.OnDismissListener dismissListener;

    public IgoAirTicketAlertDialog() {
    }

    public IgoAirTicketAlertDialog(Context context, String message) {
        mContext = context;
        // This gives the dialog a positive button even when setPositiveButton is never called.
        positiveButton = context.getString(R.string.yes);
        alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(message);
    }

    public static IgoAirTicketAlertDialog with(Context context, String message) {
        return new IgoAirTicketAlertDialog(context, message);
    }

    public void show() {
        alertDialogBuilder.setCancelable(getCancelable());
        alertDialogBuilder.setPositiveButton(positiveButton, positiveClickListener);

        // The negative button is added only when a listener was set, so a label given with a null
        // listener is not shown.
        if (negativeClickListener != null)
            alertDialogBuilder.setNegativeButton(negativeButton, negativeClickListener);

        if (dismissListener != null)
            alertDialogBuilder.setOnDismissListener(dismissListener);

        // Each show builds a new dialog from the same builder and replaces the stored reference.
        alertDialog = alertDialogBuilder.create();

        // The context must be an Activity, or the cast throws ClassCastException. The dialog is
        // shown only while that activity is not destroyed.
        if (!((Activity) mContext).isDestroyed() && alertDialog != null && !alertDialog.isShowing())
            alertDialog.show();
    }

    public IgoAirTicketAlertDialog setPositiveButton(String finalPositiveButton, DialogInterface.OnClickListener finalPositiveClickListener) {
        positiveButton = finalPositiveButton;
        positiveClickListener = finalPositiveClickListener;
        return this;
    }

    public IgoAirTicketAlertDialog setNegativeButton(String finalNegativeButton, DialogInterface.OnClickListener finalNegativeClickListener) {
        negativeButton = finalNegativeButton;
        negativeClickListener = finalNegativeClickListener;
        return this;
    }

    public IgoAirTicketAlertDialog setDismiss(DialogInterface.OnDismissListener finalDismiss) {
        this.dismissListener = finalDismiss;
        return this;
    }

    public void dismiss() {
        // This acts on the dialog from the latest show, and the reference is null until show has
        // run.
        alertDialog.dismiss();
    }

    public IgoAirTicketAlertDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    /**
     * show later overwrites the cancelable flag and the positive button on this builder.
     */
    public AlertDialog.Builder getDaikuDialog() {
        return alertDialogBuilder;
    }

    public AlertDialog getAlertDialog() {
        return alertDialog;
    }

    public boolean getCancelable() {
        return mCancelable;
    }
}
