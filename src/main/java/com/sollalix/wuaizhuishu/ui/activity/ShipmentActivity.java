/*
 * Passes the ITEM order from the intent straight to ShipmentFragment, which does the shipping
 * work; a missing extra hands the fragment a null order.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.ui.fragment.ShipmentFragment;

/**
 * Ships the order given as ITEM with a tracking number.
 */
public class ShipmentActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return ShipmentFragment.newInstance((Order) getIntent().getParcelableExtra("com.sollalix.wuaizhuishu.extra.ITEM"));
    }
}
