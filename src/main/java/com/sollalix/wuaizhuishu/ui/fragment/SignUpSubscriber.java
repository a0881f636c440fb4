/*
 * Handles the sign-up response for SignUpFragment. The AuthToken from onNext goes to the host's
 * SignInListener with a success toast, and both onCompleted and onError hide the progress dialog.
 * Errors that ErrorParser can read show a message-resource toast if one is set, and otherwise
 * become a field error through showFieldError. An error it cannot parse gets the generic failure
 * toast.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class SignUpSubscriber implements rx.Observer {
    final SignUpFragment outer;

    SignUpSubscriber(SignUpFragment fragment) {
        outer = fragment;
    }

    public void onTokenReceived(AuthToken token) {
        // If the fragment is already detached, both the sign-in call and the success toast are
        // skipped.
        if (outer.listener != null) {
            outer.listener.onSignedIn(token);
            ToastUtils.showToast(R.string.prompt_sign_up_success);
        }
    }

    @Override
    public void onCompleted() {
        outer.loadingDialog.hide();
    }

    @Override
    public void onError(Throwable e) {
        outer.loadingDialog.hide();
        ErrorResult result = ErrorParser.parse(outer.tag, e);
        if (result != null) {
            int msgRes = result.messageResource();
            if (msgRes > 0) {
                ToastUtils.showToast(msgRes);
            } else {
                int code = result.detailCode();
                outer.showFieldError(code, result.title());
            }
        } else {
            ToastUtils.showToast(R.string.prompt_sign_up_failure);
        }
    }

    @Override
    public void onNext(Object o) {
        onTokenReceived((AuthToken) o);
    }
}
