/*
 * Reports the result of a delete-product stream. Emitted items are ignored. Completion hides
 * loading, closes the screen with the product's id and shows a success toast. An error hides
 * loading and toasts either the parsed message or a generic delete-failure prompt.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.util.ErrorParser;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

import rx.Observer;

class ProductDeleteObserver implements Observer {

    final EditProductActivity activity;

    ProductDeleteObserver(EditProductActivity activity) {
        this.activity = activity;
    }

    public void handleDeleted(Void ignore) {
    }

    @Override
    public void onCompleted() {
        activity.hideLoading();
        // The screen is closed only in onCompleted, so a stream that ends in an error leaves it
        // open.
        activity.finishWithId(activity.productId);
        ToastUtils.showToast(R.string.prompt_product_delete_success);
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        final ErrorResult error = ErrorParser.parse(activity.tag, e);
        if (error != null && error.messageResource() > 0) {
            ToastUtils.showToast(error.messageResource());
        } else {
            ToastUtils.showToast(R.string.prompt_product_delete_failure);
        }
    }

    @Override
    public void onNext(Object aVoid) {
        handleDeleted((Void) aVoid);
    }
}
