/*
 * Receives the outcome of a follow or unfollow request started by
 * UserProfileFragment.toggleFollow. On completion it posts an IndexEvent carrying the user id and
 * the new state, which the fragment's onFollowEvent picks up to update the button, and it shows a
 * success toast. On error it shows the server's message when ErrorParser yields a positive
 * resource, and otherwise a generic follow or unfollow failure.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.event.IndexEvent;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

import rx.Observer;

class FollowObserver implements Observer {
    final UserProfileFragment profile;
    final User user;
    final boolean following;

    FollowObserver(UserProfileFragment profile, User user, boolean following) {
        this.profile = profile;
        this.user = user;
        this.following = following;
    }

    public void onSuccess(Void response) {}

    @Override
    public void onCompleted() {
        ClientHolder.getClient().post(new IndexEvent(user.id(), following));
        int resId = following ? R.string.prompt_follow_success : R.string.prompt_unfollow_success;
        ToastUtils.showToast(resId);
    }

    @Override
    public void onError(Throwable e) {
        ErrorResult response = ErrorParser.parse(profile.tag, e);
        if (response != null && response.messageResource() > 0) {
            ToastUtils.showToast(response.messageResource());
        } else {
            int resId = following ? R.string.prompt_follow_failure : R.string.prompt_unfollow_failure;
            ToastUtils.showToast(resId);
        }
    }

    @Override
    public void onNext(Object response) {
        // The payload is Void, so the result is handled in onCompleted rather than here.
        onSuccess((Void) response);
    }
}
