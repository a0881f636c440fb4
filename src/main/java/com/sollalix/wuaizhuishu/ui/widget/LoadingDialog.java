/*
 * Builds a message-only, spinning progress dialog from a string resource. The static factories
 * differ only in name: each one creates a non-cancelable dialog, shows it, and returns it.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Indeterminate progress dialog with a message. Every factory builds the dialog and shows it; hide()
 * keeps it for a later show().
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, int messageRes, boolean cancelable) {
        super(context);
        setMessage(context.getString(messageRes));
        setIndeterminate(true);
        setCancelable(cancelable);
        // A touch outside never dismisses the dialog, even when it is cancelable; only back can
        // cancel it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Has to run on a thread with a Looper, normally the main thread, because Dialog.show is
     * called right away.
     */
    public static LoadingDialog show(Context context, int messageRes, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context, messageRes, cancelable);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog show(Context context, int messageRes) {
        return show(context, messageRes, false);
    }

    public static LoadingDialog create(Context context, int messageRes) {
        return show(context, messageRes, false);
    }

    public static LoadingDialog display(Context context, int messageRes) {
        return show(context, messageRes, false);
    }

    public static LoadingDialog showLoading(Context context, int messageRes) {
        return show(context, messageRes, false);
    }

    /**
     * Lets a reused dialog change whether back cancels it before it is shown again.
     */
    public void show(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }
}
