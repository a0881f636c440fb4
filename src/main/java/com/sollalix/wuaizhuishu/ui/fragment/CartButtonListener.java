/*
 * Cart button handler for ProductActionFragment. It asks the fragment to add its product to the
 * cart and does nothing while no product is set.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class CartButtonListener extends MenuActionItem {
    final ProductActionFragment fragment;

    CartButtonListener(ProductActionFragment fragment, WidgetCallback callback) {
        super(callback);
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        if (fragment.product != null) {
            fragment.addToCart();
        }
    }
}
