/*
 * Routes clicks on the Alipay button to PaymentFragment.pay with alipay_mobile, which checks the
 * address, shows progress and sends the request.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.entity.Order;

class AlipayClickListener implements View.OnClickListener {

    final PaymentFragment fragment;

    AlipayClickListener(PaymentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.pay(Order.PaymentMethod.alipay_mobile);
    }
}
