package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

/**
 * Shows the sending prompt; it reads no dialog state.
 */
class SendingPromptCallback implements rx.functions.Action0 {

    final CommentDialogFragment dialog;

    SendingPromptCallback(CommentDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void call() {
        ToastUtils.showToast(R.string.prompt_sending_comment);
    }

}
