/*
 * Handles the sign-in response on the main thread. The token goes to the host's listener along
 * with a success toast, and completion or error hides the progress dialog. An error becomes a
 * toast from ErrorParser's message resource, falling back to a generic failure text.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class SignInSubscriber implements rx.Observer {

    final SignInFragment signInFragment;

    SignInSubscriber(SignInFragment fragment) {
        this.signInFragment = fragment;
    }

    public void onSignInSuccess(AuthToken token) {
        // If the fragment is detached, the token is dropped and no success toast appears.
        if (signInFragment.listener != null) {
            signInFragment.listener.onSignedIn(token);
            ToastUtils.showToast(R.string.prompt_sign_in_success);
        }
    }

    @Override
    public void onCompleted() {
        // ProgressStartAction runs when the request starts, so the dialog exists until the
        // fragment's view is destroyed.
        if (signInFragment.progressDialog != null) {
            signInFragment.progressDialog.hide();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Checked because onDestroyView may already have dismissed the dialog and set it to null.
        if (signInFragment.progressDialog != null) {
            signInFragment.progressDialog.hide();
        }
        ErrorResult error = ErrorParser.parse(signInFragment.tag, throwable);
        // A resource id of zero or less means no specific message.
        if (error != null && error.messageResource() > 0) {
            ToastUtils.showToast(error.messageResource());
        } else {
            ToastUtils.showToast(R.string.prompt_sign_in_failure);
        }
    }

    @Override
    public void onNext(Object o) {
        onSignInSuccess((AuthToken) o);
    }
}
