/*
 * Receives the outcome of a favorite add or remove request started by ProductActionFragment. On
 * success it posts a PositionEvent with the product id and the new state on the shared bus, so
 * subscribed fragments update, and it shows a success toast. On error it shows the parsed error
 * message or a generic failure message.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.ui.event.PositionEvent;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class FavoriteSubscriber implements rx.Observer<Object> {
    final ProductActionFragment owner;
    final Product product;
    final boolean favorite;

    FavoriteSubscriber(ProductActionFragment owner, Product product, boolean favorite) {
        this.owner = owner;
        this.product = product;
        this.favorite = favorite;
    }

    @Override
    public void onCompleted() {
        ClientHolder.getClient().post(new PositionEvent(product.id(), favorite));
        ToastUtils.showToast(favorite ? R.string.prompt_favorite_success :
                R.string.prompt_unfavorite_success);
    }

    @Override
    public void onError(Throwable e) {
        // A parsed message resource above zero is shown; otherwise the generic failure string for
        // the add or remove direction is used.
        ErrorResult error = ErrorParser.parse(owner.tag, e);
        if (error != null && error.messageResource() > 0) {
            ToastUtils.showToast(error.messageResource());
        } else {
            ToastUtils.showToast(favorite ? R.string.prompt_favorite_failed :
                    R.string.prompt_unfavorite_failed);
        }
    }

    @Override
    public void onNext(Object response) {
    }
}
