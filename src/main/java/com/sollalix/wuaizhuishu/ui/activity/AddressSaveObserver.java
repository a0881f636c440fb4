/*
 * Reports the result of an address save stream to the edit-address screen. An emitted address
 * closes the screen with that address as its result. Completion or failure hides the progress
 * indicator. On failure, the parsed error's message resource is shown when it is positive;
 * otherwise a generic save-failure prompt is shown.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AddressItem;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.util.ErrorParser;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

import rx.Observer;

class AddressSaveObserver implements Observer {

    final EditAddressActivity activity;

    AddressSaveObserver(EditAddressActivity activity) {
        this.activity = activity;
    }

    public void handleAddress(AddressItem address) {
        activity.finishWithResult(address);
    }

    @Override
    public void onCompleted() {
        activity.hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideProgress();
        final ErrorResult error = ErrorParser.parse(activity.tag, e);
        if (error != null && error.messageResource() > 0) {
            ToastUtils.showToast(error.messageResource());
        } else {
            ToastUtils.showToast(R.string.prompt_add_address_failure);
        }
    }

    @Override
    public void onNext(Object address) {
        // The cast assumes the stream emits AddressItem values; any other type throws
        // ClassCastException here.
        handleAddress((AddressItem) address);
    }
}
