/*
 * Receives the server's reply to an Alipay checkout or order-payment request on the main thread. A
 * reply map is turned into a query string and handed to a new AlipayThread. An error becomes a
 * failure OperationResult posted on the Otto bus from ClientHolder. Both paths hide the progress
 * dialog first.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.ui.event.OperationResult;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

import rx.Observer;

import java.util.Map;

class AlipayObserver implements Observer {

    final PaymentFragment fragment;

    AlipayObserver(PaymentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        fragment.hideProgress();
        ErrorResult errorResult = ErrorParser.parse(fragment.tag, e);
        // Stays -1 when the error can't be parsed, so the posted failure carries a null message
        // and onPayEvent picks its toast from the result's flags.
        int messageResId = -1;
        if (errorResult != null) {
            messageResId = fragment.getErrorMessageResource(errorResult);
        }
        String message = messageResId > 0 ? fragment.getString(messageResId) : null;

        ClientHolder.getClient().post(OperationResult.failure(message));
    }

    public void startAlipayThread(Map<String, String> params) {
        fragment.hideProgress();

        String info = fragment.buildQueryString(params);
        // Stored on the fragment before it starts, so onDestroy can cancel the running thread.
        fragment.payThread = new AlipayThread(info, fragment);
        fragment.payThread.start();
    }

    @Override
    public void onNext(Object response) {
        startAlipayThread((Map) response);

    }
}
