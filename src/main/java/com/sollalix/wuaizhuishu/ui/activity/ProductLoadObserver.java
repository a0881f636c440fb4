/*
 * Fills the edit-product form from a loaded product and schedules the delayed clearing of its
 * layout transition. Completion and error both run ViewTransition.crossFade with the scroll view
 * and progress bar. An error also shows a toast with the parsed message resource, or a generic
 * load-failure prompt.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.util.ErrorParser;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.helper.ViewTransition;

import rx.Observer;

class ProductLoadObserver implements Observer {

    final EditProductActivity activity;

    ProductLoadObserver(EditProductActivity activity) {
        this.activity = activity;
    }

    public void handleLoadedProduct(Product product) {
        activity.populateFields(product);
        // The layout transition is cleared 1000 ms after the fields are filled.
        activity.clearTransitionDelayed(1000L);
    }

    @Override
    public void onCompleted() {
        // The same crossFade runs on completion and on error, so the views end in the same state
        // whichever way the stream finishes.
        ViewTransition.crossFade(activity.scrollView, activity.progressBar);
    }

    @Override
    public void onError(Throwable e) {
        ViewTransition.crossFade(activity.scrollView, activity.progressBar);
        final ErrorResult error = ErrorParser.parse(activity.tag, e);
        // Only a non-null result with a positive resource id uses the parsed message; anything
        // else falls back to the load-failure prompt.
        if (error != null && error.messageResource() > 0) {
            ToastUtils.showToast(error.messageResource());
        } else {
            ToastUtils.showToast(R.string.prompt_product_load_failure);
        }
    }

    @Override
    public void onNext(Object product) {
        handleLoadedProduct((Product) product);
    }
}
