/*
 * Routes clicks on the WeChat Pay button to PaymentFragment.pay with wxpay_mobile.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.entity.Order;

class WxpayClickListener implements View.OnClickListener {

    final PaymentFragment fragment;

    WxpayClickListener(PaymentFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.pay(Order.PaymentMethod.wxpay_mobile);
    }
}
