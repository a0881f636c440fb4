/*
 * Observer for a profile update request. An emitted User replaces the activity's user, is stored
 * in AccountManager, and triggers a FlagEvent(true) posted through the client from ClientHolder.
 * On error it shows the parsed error's message, or a generic failure text that includes the name
 * of the field being updated.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.event.FlagEvent;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class ProfileUpdateSubscriber implements rx.Observer {
    final EditProfileActivity activity;
    final int messageResId;

    ProfileUpdateSubscriber(EditProfileActivity activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    public void saveUser(User user) {
        activity.user = user;
        AccountManager.getInstance().setUser(user);
        ClientHolder.getClient().post(new FlagEvent(true));
    }

    @Override public void onCompleted() {

    }

    @Override
    public void onError(Throwable error) {
        ErrorResult errorResult = ErrorParser.parse(activity.tag, error);
        // A resource id of 0 or less counts as having no specific message.
        if (errorResult != null && errorResult.messageResource() > 0) {
            ToastUtils.showToast(errorResult.messageResource());
        } else {
            // messageResId is resolved to a string and formatted into the failure template, so the
            // toast names the field that failed to update.
            ToastUtils.showToast(activity.getString(R.string.prompt_update_profile_failure, activity.getString(messageResId)));
        }
    }

    @Override
    public void onNext(Object user) {
        saveUser((User) user);
    }
}
