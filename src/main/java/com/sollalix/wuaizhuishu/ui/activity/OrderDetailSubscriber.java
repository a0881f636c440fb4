/*
 * Subscriber for the order detail request: the activity shows each emitted Order, and the loading
 * view is hidden on both completion and error. On error it shows the parsed error's message when
 * ErrorParser returns one with a positive resource id, and otherwise a generic load-failure
 * message.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class OrderDetailSubscriber extends rx.Subscriber {
    final OrderDetailActivity activity;

    OrderDetailSubscriber(OrderDetailActivity activity) {
        this.activity = activity;
    }

    public void showOrder(Order order) {
        activity.showOrder(order);
    }

    @Override
    public void onCompleted() {
        activity.loadingView.hide();
    }

    @Override
    public void onError(Throwable error) {
        activity.loadingView.hide();
        ErrorResult errorResult = ErrorParser.parse(activity.tag, error);
        // A resource id of 0 or less counts as having no specific message.
        if (errorResult != null && errorResult.messageResource() > 0) {
            ToastUtils.showToast(errorResult.messageResource());
        } else {
            ToastUtils.showToast(R.string.prompt_load_order_detail_failure);
        }
    }

    @Override
    public void onNext(Object order) {
        showOrder((Order) order);
    }
}
