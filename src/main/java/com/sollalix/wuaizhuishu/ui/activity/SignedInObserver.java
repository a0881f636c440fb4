/*
 * Receives the outcome of loading the signed-in user. onNext stores the user; onCompleted and
 * onError both run signedIn, so a failed load still completes sign-in, only without a stored user.
 * The Rx contract delivers just one of those two end signals, so signedIn runs once per
 * subscription.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.event.SignEvent;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.PushManager;

import rx.Observer;

/**
 * Completes a sign-in once the user is loaded: keeps the user, opens the chat client, subscribes
 * to pushes and announces the signed-in state (SignEvent true).
 */
class SignedInObserver implements Observer<User> {
    final SignActivity activity;
    final int uid;

    SignedInObserver(SignActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onNext(User user) {
        AccountManager.getInstance().setUser(user);
    }

    @Override
    public void onCompleted() {
        signedIn();
    }

    @Override
    public void onError(Throwable e) {
        timber.log.Timber.tag(activity.tag).w(e, "Load signed-in user");
        signedIn();
    }

    private void signedIn() {
        // uid comes from the token rather than the loaded user, so these steps still work when the
        // user failed to load.
        ImManager.getInstance().openByUid(uid, null);
        PushManager.getInstance().subscribe(uid);
        ClientHolder.getClient().post(new SignEvent(true));
        activity.finishSignIn();
    }
}
