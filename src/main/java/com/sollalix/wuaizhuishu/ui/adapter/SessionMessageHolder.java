/*
 * Adds no views to MessageHolder; it only gives these rows their own holder type.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class SessionMessageHolder extends MessageHolder {
    SessionMessageHolder(View paramView) {
        super(paramView);
    }
}
