/*
 * Finishes a like or unlike request on a product, started from a ProductFeedFragment. On
 * completion it posts a ToggleEvent with the product id and the liked flag on the shared bus
 * client, then shows a success toast. On error it shows the parsed message when one exists, else
 * the like or unlike failure prompt that matches the liked flag.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.ui.event.ToggleEvent;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class ProductLikeSubscriber implements rx.Observer {
    final boolean liked;
    final ProductFeedFragment fragment;
    final Product product;

    ProductLikeSubscriber(ProductFeedFragment paramProductListFragment2,
                          Product paramProduct, boolean paramBoolean) {
        this.fragment = paramProductListFragment2;
        this.product = paramProduct;
        this.liked = paramBoolean;
    }

    public void handleResult(Void paramVoid) {
    }

    @Override
    public void onCompleted() {
        // The event is posted only on completion, never from onNext or onError, so listeners
        // change state only after the request has finished without error.
        ClientHolder.getClient().post(new ToggleEvent(this.product.id(),
                this.liked));
        int i = R.string.prompt_like_success;
        if (!this.liked) {
            i = R.string.prompt_unlike_success;
        }
        ToastUtils.show(i);
    }

    @Override
    public void onError(Throwable paramThrowable) {
        ErrorResult localErrorResult = ErrorParser.parse(this.fragment.tag, paramThrowable);
        // A null parse result, or a message resource of zero or less, falls through to the prompt
        // chosen by the liked flag.
        if ((localErrorResult != null) && (localErrorResult.messageResource() > 0)) {
            ToastUtils.show(localErrorResult.messageResource());
            return;
        }
        int i = R.string.prompt_like_failure;
        if (!this.liked) {
            i = R.string.prompt_unlike_failure;
        }
        ToastUtils.show(i);
    }

    @Override
    public void onNext(Object paramObject) {
        handleResult((Void) paramObject);
    }
}
