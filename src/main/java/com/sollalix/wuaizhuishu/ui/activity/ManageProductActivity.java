/*
 * Connects a ProductStatusPagerAdapter to the pager and lets the TabLayout build its tabs from
 * that adapter's pages.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.sollalix.wuaizhuishu.R;

/**
 * The user's own products in two tabs, published and unpublished.
 */
public class ManageProductActivity extends BaseSwipeActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manage_product;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = (ViewPager) findViewById(R.id.manage_product_pager);
        pager.setAdapter(new ProductStatusPagerAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.manage_product_tabs)).setupWithViewPager(pager);
    }
}
