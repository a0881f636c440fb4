/*
 * Turns the result of an add-to-cart request into toasts: success on completion, and on error
 * either the ErrorParser message for the host fragment's tag or a generic failure message.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class AddToCartSubscriber implements rx.Observer {
    final ProductActionFragment host;

    AddToCartSubscriber(ProductActionFragment paramProductActionFragment) {
        this.host = paramProductActionFragment;
    }

    public void handleItem(ProductItem paramProductItem) {
    }

    @Override
    public void onCompleted() {
        ToastUtils.show(R.string.prompt_add_to_cart_success);
    }

    @Override
    public void onError(Throwable paramThrowable) {
        ErrorResult localErrorResult = ErrorParser.parse(this.host.tag, paramThrowable);
        // Only a non-null result with a positive message resource is shown. A null result, or a
        // resource of zero or less, falls through to the generic prompt.
        if ((localErrorResult != null) && (localErrorResult.messageResource() > 0)) {
            ToastUtils.show(localErrorResult.messageResource());
            return;
        }
        ToastUtils.show(R.string.prompt_add_to_cart_failure);
    }

    @Override
    public void onNext(Object paramObject) {
        // Each item is cast to ProductItem, so any other type throws ClassCastException.
        // handleItem then does nothing with it.
        handleItem((ProductItem) paramObject);
    }
}
