/*
 * Finishes a follow or unfollow request for a user, started from a ProductFeedFragment. On
 * completion it posts an IndexEvent carrying the user id and the following flag on the shared bus
 * client, then shows a success toast. On error it shows the parsed message or a follow/unfollow
 * failure prompt. The following flag fixed at construction picks every message.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.event.IndexEvent;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class FollowSubscriber implements rx.Observer {
    final ProductFeedFragment fragment;
    final boolean following;
    final User user;

    FollowSubscriber(ProductFeedFragment paramProductListFragment2, User
            paramUser, boolean paramBoolean) {
        this.fragment = paramProductListFragment2;
        this.user = paramUser;
        this.following = paramBoolean;
    }

    public void handleResult(Void paramVoid) {
    }

    @Override
    public void onCompleted() {
        // Listeners learn of the change only here, after the stream completes; onNext items are
        // ignored.
        ClientHolder.getClient().post(new IndexEvent(this.user.id(), this
                .following));
        int i = R.string.prompt_follow_success;
        if (!this.following) {
            i = R.string.prompt_unfollow_success;
        }
        ToastUtils.show(i);
    }

    @Override
    public void onError(Throwable paramThrowable) {
        // A null parse result, or a message resource of zero or less, falls back to the generic
        // prompt chosen by the following flag.
        ErrorResult localErrorResult = ErrorParser.parse(this.fragment.tag, paramThrowable);
        if ((localErrorResult != null) && (localErrorResult.messageResource() > 0)) {
            ToastUtils.show(localErrorResult.messageResource());
            return;
        }
        int i = R.string.prompt_follow_failure;
        if (!this.following) {
            i = R.string.prompt_unfollow_failure;
        }
        ToastUtils.show(i);
    }

    @Override
    public void onNext(Object paramObject) {
        handleResult((Void) paramObject);
    }
}
