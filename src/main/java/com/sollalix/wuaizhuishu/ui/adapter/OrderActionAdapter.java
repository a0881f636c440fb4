/*
 * Lists product items whose action row depends on one order status, fixed at construction.
 * createActionHolder inflates that status's action layout and wires its single button to a
 * listener. On a tap, the listener reads the row's order and calls the OrderActionListener. Each
 * row is labelled with its buyer's label.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.entity.User;

public class OrderActionAdapter extends ProductItemAdapter {
    /**
     * Kept with its narrower type so the click listeners can reach onSendProduct and
     * onViewTracking.
     */
    OrderActionListener listener;

    private Order.Status status;

    public OrderActionAdapter(OrderActionListener paramActionListener, Order.Status paramStatus) {
        super(paramActionListener);
        this.listener = paramActionListener;
        this.status = paramStatus;
    }

    @Override
    public ActionViewHolder createActionViewHolder(ViewGroup paramViewGroup) {
        return createActionHolder(paramViewGroup);
    }

    /**
     * Any status other than shipment_pending or shipment_confirmation gets no layout, and the
     * method returns null.
     */
    public OrderActionHolder createActionHolder(ViewGroup paramViewGroup) {
        OrderActionHolder localOrderActionHolder = null;
        if (this.status == Order.Status.shipment_pending) {
            View localView2 = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.order_item_action_merchant_shipment_pending, paramViewGroup, false);
            localOrderActionHolder = new OrderActionHolder(localView2);
            localOrderActionHolder.sendProductButton.setOnClickListener(new SendProductClickListener(this, localOrderActionHolder));
        } else if (this.status == Order.Status.shipment_confirmation) {
            View localView1 = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.order_item_action_merchant_shipment_confirmation, paramViewGroup, false);
            localOrderActionHolder = new OrderActionHolder(localView1);
            localOrderActionHolder.trackingButton.setOnClickListener(new ViewTrackingClickListener(this, localOrderActionHolder));
        }
        return localOrderActionHolder;
    }

    @Override
    public String getItemLabel(Resources paramResources, ProductItem paramProductItem) {
        // An order with no buyer gives an empty label rather than null.
        User localUser = paramProductItem.order.getBuyer();
        if (localUser != null) {
            return localUser.getLabel();
        }
        return "";
    }

    /**
     * Nothing is bound per order, because the buttons look up the order when tapped.
     */
    @Override
    public void bindActionViewHolder(ActionViewHolder paramActionViewHolder, Order paramOrder) {
    }
}
