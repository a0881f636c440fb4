/*
 * Hosts the shopping cart fragment as the container activity's single fragment.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.CartFragment;

public class CartActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return CartFragment.newInstance();
    }
}
