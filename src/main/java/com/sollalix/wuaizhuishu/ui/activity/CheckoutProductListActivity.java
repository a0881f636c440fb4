package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.CheckoutProductListFragment;

public class CheckoutProductListActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return CheckoutProductListFragment.newInstance(getIntent().getParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS"));
    }
}
