/*
 * Menu action that opens CartActivity. ProductActionFragment runs it through perform when the cart
 * menu item is chosen; the buy-now button opens the same screen.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.CartActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class OpenCartListener extends MenuActionItem {
    final ProductActionFragment fragment;

    OpenCartListener(ProductActionFragment fragment, WidgetCallback callback) {
        super(callback);
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.startActivity(new Intent(fragment.getActivity(), CartActivity.class));
    }
}
