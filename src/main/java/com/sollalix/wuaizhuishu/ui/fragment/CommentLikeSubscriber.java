/*
 * Finishes a like or unlike request on a comment. On completion it posts a SelectionEvent with the
 * comment id and the new liked state on the shared bus client, then shows a success toast. On
 * error it shows the parsed message or a like/unlike failure prompt. The liked flag set at
 * construction picks every message, and onNext items are ignored.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.ui.event.SelectionEvent;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class CommentLikeSubscriber implements rx.Observer {
    final Comment comment;
    final ProductCommentFragment fragment;
    final boolean liked;

    CommentLikeSubscriber(ProductCommentFragment paramProductCommentFragment, Comment
            paramComment, boolean paramBoolean) {
        this.fragment = paramProductCommentFragment;
        this.comment = paramComment;
        this.liked = paramBoolean;
    }

    public void handleResult(Void paramVoid) {
    }

    @Override
    public void onCompleted() {
        // ProductCommentFragment.onLikeCommentEvent consumes this event to update the comment's
        // liked flag, count and visible row.
        ClientHolder.getClient().post(new SelectionEvent(this.comment.id(), this
                .liked));
        int i = R.string.prompt_like_success;
        if (!this.liked) {
            i = R.string.prompt_unlike_success;
        }
        ToastUtils.show(i);
    }

    @Override
    public void onError(Throwable paramThrowable) {
        // The bus event is posted only on completion, so a failed request leaves the list data
        // unchanged.
        ErrorResult localErrorResult = ErrorParser.parse(this.fragment.tag, paramThrowable);
        if ((localErrorResult != null) && (localErrorResult.messageResource() > 0)) {
            ToastUtils.show(localErrorResult.messageResource());
            return;
        }
        int i = R.string.prompt_like_failure;
        if (!this.liked) {
            i = R.string.prompt_unlike_failure;
        }
        ToastUtils.show(i);
    }

    @Override
    public void onNext(Object paramObject) {
        handleResult((Void) paramObject);
    }
}
