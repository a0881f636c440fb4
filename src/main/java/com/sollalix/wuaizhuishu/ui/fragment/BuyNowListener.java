/*
 * Buy-now button handler for ProductActionFragment. When triggered, it opens CartActivity from the
 * fragment's activity, the same screen OpenCartListener opens, and it adds nothing to the cart
 * first.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.CartActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class BuyNowListener extends MenuActionItem {
    final ProductActionFragment fragment;

    BuyNowListener(ProductActionFragment fragment, WidgetCallback callback) {
        super(callback);
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.startActivity(new Intent(fragment.getActivity(), CartActivity.class));
    }
}
