/*
 * Worker thread that passes the prepared order string to the Alipay SDK's PayTask and posts the
 * parsed AlipayResult to the fragment's handler as message 1. It holds the fragment weakly, and no
 * message is sent once the fragment is collected or the thread is cancelled.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.sollalix.wuaizhuishu.ui.helper.AlipayResult;

import timber.log.Timber;

import java.lang.ref.WeakReference;

class AlipayThread extends Thread {

    public static final String TAG = AlipayThread.class.getSimpleName();
    private String payInfo;
    private WeakReference<PaymentFragment> fragmentRef;
    /**
     * Volatile so a cancel() from the main thread is seen here. It is checked only after pay
     * returns, so it suppresses delivery but does not stop the payment.
     */
    private volatile boolean running = true;

    public AlipayThread(String payInfo, PaymentFragment fragment) {
        this.payInfo = payInfo;
        this.fragmentRef = new WeakReference<PaymentFragment>(fragment);
    }

    public void cancel() {
        running = false;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(fragmentRef.get().getActivity());
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo);
        Timber.tag(TAG).d("alipay response data: %s", result);
        PaymentFragment fragment = fragmentRef.get();
        if (fragment != null && running) {
            AlipayResult payResult = AlipayResult.parse(result);
            Message msg = fragment.handler.obtainMessage(1, payResult);
            fragment.handler.sendMessage(msg);
        }
    }
}
