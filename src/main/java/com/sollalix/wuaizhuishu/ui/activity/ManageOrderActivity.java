/*
 * The MERCHANT extra decides both productMode and the title. OrderStatusPagerAdapter receives the
 * activity, and statusAt maps a page position to its order status. TabLayout then builds its tabs
 * from the pager's adapter.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Order;

/**
 * Orders in four status tabs: the user's purchases, or with MERCHANT the user's sales (product
 * rows with shipping actions). Also opened by a push on the order channel.
 */
public class ManageOrderActivity extends BaseSwipeActivity {
    /**
     * The array order is the tab order: 0 payment_pending, 1 shipment_pending, 2
     * shipment_confirmation, 3 completed.
     */
    private static final Order.Status[] TAB_STATUSES = {
            Order.Status.payment_pending,
            Order.Status.shipment_pending,
            Order.Status.shipment_confirmation,
            Order.Status.completed
    };

    boolean productMode;

    /**
     * Any position outside 0–3 throws ArrayIndexOutOfBoundsException.
     */
    static Order.Status statusAt(int position) {
        return TAB_STATUSES[position];
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manage_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the flag is already set for anything the base setup runs.
        productMode = getIntent().getBooleanExtra("com.sollalix.wuaizhuishu.extra.MERCHANT", false);
        super.onCreate(savedInstanceState);
        setTitle(productMode ? R.string.manage_order_title_sold : R.string.manage_order_title_bought);
        ViewPager pager = (ViewPager) findViewById(R.id.manage_order_pager);
        pager.setAdapter(new OrderStatusPagerAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.manage_order_tabs)).setupWithViewPager(pager);
    }
}
