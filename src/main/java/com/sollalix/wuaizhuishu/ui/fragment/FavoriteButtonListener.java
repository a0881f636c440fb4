/*
 * Favorite button handler. When a product is present, it has the fragment flip the favorite check
 * and send the matching add or remove request.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class FavoriteButtonListener extends MenuActionItem {
    final ProductActionFragment fragment;

    FavoriteButtonListener(ProductActionFragment fragment, WidgetCallback callback) {
        super(callback);
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        if (this.fragment.product != null) {
            this.fragment.toggleFavorite();
        }
    }
}
