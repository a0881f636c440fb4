/*
 * Handles the user request made by UserProfileFragment.fetchUser. The loaded user is stored on the
 * fragment and then bound into the header views. For the signed-in user's own profile, the account
 * copy is updated and a FlagEvent(true) is posted before binding. The progress bar is hidden on
 * both completion and error, and errors toast the parsed server message or a generic load failure.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.event.FlagEvent;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

import rx.Observer;

class UserInfoObserver implements Observer {
    final UserProfileFragment profile;

    UserInfoObserver(UserProfileFragment profile) {
        this.profile = profile;
    }

    public void onUserLoaded(User user) {
        profile.user = user;
        if (profile.isCurrentUser()) {
            AccountManager.getInstance().setCurrentUser(user);
            // The fragment's own onAccountEvent also receives this event on the bus.
            ClientHolder.getClient().post(new FlagEvent(true));
        }
        profile.bindUser();
    }

    @Override
    public void onCompleted() {
        // Hidden here and in onError, so the spinner stops whichever way the request ends.
        profile.progressBar.hide();
    }

    @Override
    public void onError(Throwable e) {
        profile.progressBar.hide();

        ErrorResult response = ErrorParser.parse(profile.tag, e);
        if (response != null && response.messageResource() > 0) {
            ToastUtils.showToast(response.messageResource());
        } else {
            ToastUtils.showToast(R.string.prompt_load_user_info_failure);
        }
    }

    @Override
    public void onNext(Object response) {
        onUserLoaded((User) response);
    }
}
