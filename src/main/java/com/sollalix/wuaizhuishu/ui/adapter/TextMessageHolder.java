package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

/**
 * Its inherited textView receives getItemText; avatarView also comes from the base holder.
 */
class TextMessageHolder extends com.sollalix.wuaizhuishu.ui.adapter.MessageHolder {
    TextMessageHolder(View paramView) {
        super(paramView);
    }
}
