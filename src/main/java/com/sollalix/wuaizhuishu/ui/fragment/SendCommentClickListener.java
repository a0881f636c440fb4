package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

/**
 * Send button handler; it only forwards to the dialog.
 */
class SendCommentClickListener extends SafeClickListener {

    final CommentDialogFragment dialog;

    SendCommentClickListener(CommentDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    protected void onSafeClick(View view) {
        dialog.submitComment();
    }
}
