/*
 * Click listener holding the ShipmentFragment it was built with; each click that SafeClickListener
 * passes to onSafeClick only calls submitShipment on that fragment and adds no checks of its own.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

/**
 * Confirm button. Validation and the send both go through submitShipment.
 */
class ShipmentConfirmClickListener extends SafeClickListener {

    final ShipmentFragment shipmentFragment;

    ShipmentConfirmClickListener(ShipmentFragment fragment) {
        this.shipmentFragment = fragment;
    }

    @Override
    protected void onSafeClick(View view) {
        shipmentFragment.submitShipment();
    }
}
