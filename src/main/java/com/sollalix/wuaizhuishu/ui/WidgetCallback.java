/*
 * Callback a widget uses to hand the selected SignInCallback item to its host.
 */
package com.sollalix.wuaizhuishu.ui;

import com.sollalix.wuaizhuishu.ui.widget.SignInCallback;

public interface WidgetCallback {
    void onItemSelected(SignInCallback item);
}
