/*
 * Reads the published product from the intent, attaches a headless ShareFragment under TAG_SHARE
 * and wires the two buttons: share goes through ProductShareClickListener to share, which hands
 * the product to that fragment, and done closes the screen.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.ui.fragment.ShareFragment;

/**
 * Shown after a product was published (ITEM); offers to share it.
 */
public class ProductSuccessActivity extends BaseSwipeActivity {
    static final String TAG_SHARE = "com.sollalix.wuaizhuishu.ui.util.FragmentUtils.TAG_SHARE";

    Product product;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        product = getIntent().getParcelableExtra("com.sollalix.wuaizhuishu.extra.ITEM");
        // The headless share fragment, added once as ShareFragmentHelper does for fragments.
        if (getSupportFragmentManager().findFragmentByTag(TAG_SHARE) == null) {
            getSupportFragmentManager().beginTransaction().add(ShareFragment.newInstance(product), TAG_SHARE).commit();
        }
        findViewById(R.id.product_success_share).setOnClickListener(new ProductShareClickListener(this));
        findViewById(R.id.product_success_done).setOnClickListener(new FinishClickListener(this));
    }

    void share() {
        // Looked up by tag on each click instead of kept in a field, so after recreation the
        // instance restored by the fragment manager is used; a missing fragment or a null product
        // makes the click do nothing.
        ShareFragment shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(TAG_SHARE);
        if (shareFragment != null && product != null) {
            shareFragment.showProduct(product);
        }
    }
}
