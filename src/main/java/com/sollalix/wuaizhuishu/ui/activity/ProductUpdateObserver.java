/*
 * Handles the update-product stream. An emitted product closes the edit screen with that product
 * as the result. A toast then reports success, worded by whether the product is published.
 * Completion and error both hide loading. An error shows either the parsed message or a generic
 * update-failure prompt.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.util.ErrorParser;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

import rx.Observer;

class ProductUpdateObserver implements Observer {

    final EditProductActivity activity;

    ProductUpdateObserver(EditProductActivity activity) {
        this.activity = activity;
    }

    public void showUpdateResult(Product product) {
        activity.finishWithProduct(product);
        // A published product gets the plain success prompt, and an unpublished one gets the
        // unpublished variant.
        if (product.isPublished()) {
            ToastUtils.showToast(R.string.prompt_product_update_success);
        } else {
            ToastUtils.showToast(R.string.prompt_product_update_success_unpublished);
        }
    }

    @Override
    public void onCompleted() {
        activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        final ErrorResult error = ErrorParser.parse(activity.tag, e);
        // Only a positive resource id from a non-null parse result replaces the generic
        // update-failure prompt.
        if (error != null && error.messageResource() > 0) {
            ToastUtils.showToast(error.messageResource());
        } else {
            ToastUtils.showToast(R.string.prompt_product_update_failure);
        }
    }

    @Override
    public void onNext(Object product) {
        showUpdateResult((Product) product);
    }
}
