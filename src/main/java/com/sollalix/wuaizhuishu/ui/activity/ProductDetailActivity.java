/*
 * Reads the extras in onCreate; a passed ITEM gives the title at once and replaces PRODUCT_ID with
 * its own id. The product is then requested by that id on a fresh start only, and the response
 * goes to ProductDetailSubscriber.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.trello.rxlifecycle.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One product page: ProductDetailSubscriber adds the detail list (with its comments) and the
 * action bar once the product has loaded. Opened with PRODUCT_ID (plus SHOW_COMMENT and
 * COMMENT_ID from a comment notification) or with the product itself as ITEM.
 */
public class ProductDetailActivity extends BaseSwipeActivity {
    /**
     * showComment and commentId default to false and 0 when not opened from a comment
     * notification.
     */
    boolean showComment;
    int commentId;
    private Product product;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showComment = getIntent().getBooleanExtra("com.sollalix.wuaizhuishu.extra.SHOW_COMMENT", false);
        commentId = getIntent().getIntExtra("com.sollalix.wuaizhuishu.extra.COMMENT_ID", 0);
        Product item = getIntent().getParcelableExtra("com.sollalix.wuaizhuishu.extra.ITEM");
        int productId = getIntent().getIntExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", 0);
        // When both ITEM and PRODUCT_ID are given the item's id wins. With neither, product id 0
        // is requested.
        if (item != null) {
            productId = item.id();
            bindProduct(item);
        }
        // After recreation the fragments come back on their own; loading again would add a
        // second pair.
        if (savedInstanceState == null) {
            ApiClient.service.getProduct(productId)
                    .compose(this.<Product>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProductDetailSubscriber(this));
        }
    }

    /**
     * Called for a passed ITEM, it records the product and sets the title from its label.
     */
    void bindProduct(Product product) {
        this.product = product;
        setTitle(product.getLabel());
    }
}
