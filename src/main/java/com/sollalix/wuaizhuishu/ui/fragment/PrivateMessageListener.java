/*
 * Menu action run by ProductActionFragment for the private-message item. It calls
 * startPrivateChat, which does nothing on the user's own product.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class PrivateMessageListener extends MenuActionItem {
    final ProductActionFragment fragment;

    PrivateMessageListener(ProductActionFragment fragment, WidgetCallback callback) {
        super(callback);
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.startPrivateChat();
    }
}
