/*
 * Receives the server's reply to a WeChat Pay checkout or order-payment request on the main
 * thread. buildPayReq turns the reply map into a PayReq, which is sent through the WeChat SDK. An
 * error becomes a failure OperationResult posted on the bus. Both paths hide the progress dialog.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.ui.event.OperationResult;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

import rx.Observer;

import java.util.Map;

class WxpayObserver implements Observer {

    final PaymentFragment fragment;

    WxpayObserver(PaymentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        fragment.hideProgress();
        ErrorResult errorResult = ErrorParser.parse(fragment.tag, e);
        // Stays -1 when the error can't be parsed, so the failure carries a null message and
        // onPayEvent picks its toast from the result's flags.
        int messageResId = -1;
        if (errorResult != null) {
            messageResId = fragment.getErrorMessageResource(errorResult);
        }
        String message = messageResId > 0 ? fragment.getString(messageResId) : null;

        ClientHolder.getClient().post(OperationResult.failure(message));
    }

    public void sendWxpayRequest(Map<String, String> resultMap) {
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(fragment.getActivity(), appId);

        PayReq req = fragment.buildPayReq(resultMap);
        api.sendReq(req);

        // Hidden only after sendReq returns, so progress stays visible while the request is handed
        // off.
        fragment.hideProgress();
    }

    @Override
    public void onNext(Object response) {
        sendWxpayRequest((Map) response);
    }
}
