/*
 * Rx Action0 bound to one UserProfileFragment; calling it shows that fragment's progressBar and
 * does nothing else, so hiding it is left to other code.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import rx.functions.Action0;

/**
 * Runs before the user request, showing progress. UserInfoObserver hides it on completion or
 * error.
 */
class UserProfileProgressAction implements Action0 {
    final UserProfileFragment profile;

    UserProfileProgressAction(UserProfileFragment profile) {
        this.profile = profile;
    }

    @Override
    public void call() {
        profile.progressBar.show();
    }
}
