/*
 * Delivers the AlipayThread result to PaymentFragment on the handler's looper: message 1 carries
 * an AlipayResult for onItemSelected, and other codes are ignored. The fragment is held weakly, so
 * a collected fragment receives nothing.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sollalix.wuaizhuishu.ui.helper.AlipayResult;

import java.lang.ref.WeakReference;

class PaymentHandler extends Handler {

    private WeakReference<PaymentFragment> fragmentRef;

    public PaymentHandler(PaymentFragment fragment) {
        this.fragmentRef = new WeakReference<PaymentFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragmentRef.get() != null) {
            PaymentFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 1:
                    fragment.onItemSelected((AlipayResult) msg.obj);
                    break;
            }
        }
    }
}
