/*
 * Turns a dialog button click into a call on the owning MessageDialogFragment's listener,
 * identified by that fragment's getKey().
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.DialogInterface;

/**
 * Always passes -1, which equals DialogInterface.BUTTON_POSITIVE, and ignores which button was
 * actually pressed.
 */
class PositiveButtonClickListener implements DialogInterface.OnClickListener {

    final MessageDialogFragment fragment;

    PositiveButtonClickListener(MessageDialogFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // fragment.listener is dereferenced without a check, so it must be set before any button
        // can be clicked.
        fragment.listener.onSelect(fragment.getKey(), DialogInterface.BUTTON_POSITIVE);
    }
}
