package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.ui.event.CommentEvent;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

/**
 * Handles the comment request's outcome for the dialog.
 */
class CommentCallback implements rx.Observer {

    final CommentDialogFragment dialog;

    CommentCallback(CommentDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onCommentPosted(Comment comment) {
        ToastUtils.showToast(R.string.prompt_add_comment_success);
        // Other screens learn of the new comment through this event.
        ClientHolder.getClient().post(new CommentEvent(comment, true));
        // Cleared so a reopened dialog starts empty.
        dialog.commentEdit.setText("");
        dialog.dismiss();
    }

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable error) {
        ErrorResult result = ErrorParser.handle(CommentDialogFragment.TAG, error);
        // A server message is shown when it maps to a positive resource id; otherwise the generic
        // failure text.
        if (result != null && result.messageResource() > 0) {
            ToastUtils.showToast(result.messageResource());
        } else {
            ToastUtils.showToast(R.string.prompt_add_comment_failure);
        }
    }

    @Override
    public void onNext(Object response) {
        onCommentPosted((Comment) response);
    }

}
