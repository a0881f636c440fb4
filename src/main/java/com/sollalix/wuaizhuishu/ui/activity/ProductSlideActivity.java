/*
 * Hosts a ProductSlideFragment built from the intent extras and reacts to its paging callbacks:
 * each selected product retitles the screen and swaps a fresh ProductActionFragment into the
 * action container, and an empty list closes the screen.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.ui.fragment.ProductActionFragment;
import com.sollalix.wuaizhuishu.ui.fragment.ProductSlideFragment;
import com.sollalix.wuaizhuishu.ui.fragment.SlidePagerCallbacks;

import java.util.ArrayList;

/**
 * Pages through the product list given as ITEMS, starting at POSITION; SHOW_COMMENT opens the
 * comments of each page. The action bar below acts on the product shown.
 */
public class ProductSlideActivity extends SingleFragmentActivity implements SlidePagerCallbacks<Product> {

    @Override
    protected Fragment createFragment() {
        // A missing ITEMS extra gives null here, which is passed to the fragment unchanged;
        // POSITION defaults to 0 and SHOW_COMMENT to false.
        ArrayList<Product> items = getIntent().getParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS");
        int position = getIntent().getIntExtra("com.sollalix.wuaizhuishu.extra.POSITION", 0);
        boolean showComment = getIntent().getBooleanExtra("com.sollalix.wuaizhuishu.extra.SHOW_COMMENT", false);
        return ProductSlideFragment.newInstance(items, position, showComment);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void onItemSelected(Product item, int position, int total) {
        setTitle(item.getLabel());
        // commitAllowingStateLoss does not throw when a selection arrives after the state was
        // saved; the action fragment is rebuilt on every selection in any case.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.action_container, ProductActionFragment.newInstance(item))
                .commitAllowingStateLoss();
    }

    @Override
    public void onEmpty() {
        finish();
    }
}
