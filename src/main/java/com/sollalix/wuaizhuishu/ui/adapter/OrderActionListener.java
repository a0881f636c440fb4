package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.ev;

import com.sollalix.wuaizhuishu.entity.Order;

/**
 * Receives the holder and the order of the row whose button was clicked.
 */
public abstract interface OrderActionListener extends BaseActionListener {

    public abstract void onSendProduct(ev paramev, Order paramOrder);

    public abstract void onViewTracking(ev paramev, Order paramOrder);
}
