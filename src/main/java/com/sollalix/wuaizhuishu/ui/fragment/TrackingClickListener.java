/*
 * Opens TrackingDetailActivity for the order of an OrderStatusFragment, passing the order number
 * in the NUMBER extra. It reads the fragment's order at click time, so an order must be set by
 * then.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sollalix.wuaizhuishu.ui.activity.TrackingDetailActivity;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class TrackingClickListener extends SafeClickListener {

    final OrderStatusFragment fragment;

    TrackingClickListener(OrderStatusFragment f) {
        this.fragment = f;
    }

    @Override
    protected void onSafeClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), TrackingDetailActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.NUMBER", fragment.order.number());
        fragment.startActivity(intent);
    }
}
