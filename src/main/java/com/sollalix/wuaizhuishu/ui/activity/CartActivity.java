package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.t;

import com.sollalix.wuaizhuishu.ui.fragment.CartFragment;

public class CartActivity extends SingleFragmentActivity {
    @Override
    protected t createFragment() {
        // The fragment comes from CartFragment.reloadCurrentPage().
        return CartFragment.reloadCurrentPage();
    }
}
