/*
 * Opens the scan screen from the shipment form. The caller's milli value is passed to
 * SafeClickListener; bindViews passes 2000.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.sollalix.wuaizhuishu.ui.activity.ScanActivity;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ScanClickListener extends SafeClickListener {

    final ShipmentFragment shipmentFragment;

    ScanClickListener(ShipmentFragment fragment, long milli) {
        super(milli);
        this.shipmentFragment = fragment;
    }

    @Override
    protected void onSafeClick(View view) {
        Intent intent = new Intent(shipmentFragment.getActivity(), ScanActivity.class);
        // Started through the fragment rather than its activity, so any result is routed to the
        // fragment with request code 1.
        shipmentFragment.startActivityForResult(intent, 1);
    }
}
