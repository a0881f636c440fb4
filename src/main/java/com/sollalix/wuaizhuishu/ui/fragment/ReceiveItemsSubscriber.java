/*
 * Watches the receipt-confirmation request started by OrderListFragment.onReceiveItems and turns
 * its outcome into a SimpleResult. It posts that result on ClientHolder's client, which delivers
 * it to onReceiveItemsEvent. Both terminal paths hide the loading dialog before posting.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.ui.event.SimpleResult;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class ReceiveItemsSubscriber implements rx.Observer {
    final OrderListFragment outer;

    ReceiveItemsSubscriber(OrderListFragment fragment) {
        outer = fragment;
    }

    /**
     * Values from onNext are ignored, and success is signalled by onCompleted alone.
     */
    public void onSuccess(Void value) {

    }

    @Override
    public void onCompleted() {
        outer.hideLoadingDialog();
        ClientHolder.getClient().post(SimpleResult.success());
    }

    @Override
    public void onError(Throwable e) {
        outer.hideLoadingDialog();
        final ErrorResult result = ErrorParser.parse(outer.tag, e);
        String message = null;
        // The message stays null unless the parser gives a positive string resource, which leaves
        // the toast choice to onReceiveItemsEvent.
        if (result != null && result.messageResource() > 0) {
            message = outer.getString(result.messageResource());
        }
        ClientHolder.getClient().post(SimpleResult.failure(message));
    }


    @Override
    public void onNext(Object o) {
        onSuccess((Void) o);
    }
}
