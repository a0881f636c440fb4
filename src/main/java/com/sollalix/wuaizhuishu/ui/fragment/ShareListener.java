/*
 * Turns the QQ SDK's share callbacks into toasts: a cancel notice, the SDK's error message, or a
 * success notice.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

public class ShareListener implements IUiListener {

    @Override
	public void onCancel() {
        ToastUtils.showToast(R.string.prompt_share_cancel);
	}

    @Override
	public void onError(UiError e) {
        ToastUtils.showToast(e.errorMessage);
	}

    @Override
	public void onComplete(Object response) {
        ToastUtils.showToast(R.string.prompt_share_success);
	}
}
