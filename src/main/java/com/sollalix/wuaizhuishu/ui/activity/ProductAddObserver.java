/*
 * Reacts to the add-product stream for the edit-product screen. Both completion and error hide the
 * loading indicator. On error, the parsed message resource is shown when positive; otherwise a
 * generic add-failure prompt is shown.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.util.ErrorParser;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

import rx.Observer;

/**
 * Handles the result of adding a product and passes the new product on to onProductSaved, which
 * shows the success screen.
 */
class ProductAddObserver implements Observer {

    final EditProductActivity activity;

    ProductAddObserver(EditProductActivity activity) {
        this.activity = activity;
    }

    public void handleAddedProduct(Product product) {
        activity.onProductSaved(product);
    }

    @Override
    public void onCompleted() {
        activity.hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        final ErrorResult error = ErrorParser.parse(activity.tag, e);
        // A null parse result, or a resource id of zero or less, falls back to the generic prompt,
        // so every failure still shows a toast.
        if (error != null && error.messageResource() > 0) {
            ToastUtils.showToast(error.messageResource());
        } else {
            ToastUtils.showToast(R.string.prompt_product_add_failure);
        }
    }

    @Override
    public void onNext(Object product) {
        // The cast requires the stream to emit Product values; any other type throws
        // ClassCastException.
        handleAddedProduct((Product) product);
    }
}
