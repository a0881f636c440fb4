/*
 * On a tap, asks the callback which item the holder shows, gets that item's image Uri from the
 * adapter, and hands both the holder and the Uri back to the callback's showImage.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class MessageClickListener extends SafeClickListener {
    final com.sollalix.wuaizhuishu.ui.adapter.AbstractMessageAdapter adapter;
    final MessageHolder holder;

    MessageClickListener(AbstractMessageAdapter adapter, MessageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSafeClick(View paramView) {
        int i = adapter.callback.getItemPosition(this.holder);
        this.adapter.callback.showImage(this.holder, this.adapter.getImageUri(this.adapter.getItem(i)));
    }
}
