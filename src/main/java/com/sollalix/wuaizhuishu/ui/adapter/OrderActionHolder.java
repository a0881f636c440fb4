/*
 * Holds the action buttons. Only the button present in the inflated layout is found; the other
 * stays null.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.R;

public class OrderActionHolder extends ActionViewHolder {

    public View sendProductButton;
    public View trackingButton;

    OrderActionHolder(View paramView) {
        super(paramView);
        this.sendProductButton = paramView.findViewById(R.id.btn_send_product);
        this.trackingButton = paramView.findViewById(R.id.btn_view_tracking);
    }
}
