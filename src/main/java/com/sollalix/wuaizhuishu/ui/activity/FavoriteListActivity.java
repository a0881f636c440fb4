/*
 * Shows one ProductListFragment, created with no arguments, in the single-fragment container that
 * SingleFragmentActivity provides.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.ProductListFragment;

/**
 * The signed-in user's favourite products.
 */
public class FavoriteListActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return ProductListFragment.newInstance();
    }
}
