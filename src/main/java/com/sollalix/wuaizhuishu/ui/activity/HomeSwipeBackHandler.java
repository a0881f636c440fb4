/*
 * Menu action item tied to HomeActivity. The widget callback is passed to the MenuActionItem
 * constructor, and the activity is stored in a field.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class HomeSwipeBackHandler extends MenuActionItem {
    final HomeActivity activity;

    HomeSwipeBackHandler(HomeActivity activity, WidgetCallback callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void performAction() {
    }
}
