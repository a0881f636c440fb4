/*
 * Main-thread receiver for image lists found by ImageScanThread. A message with what 1 replaces
 * every grid item after the first with the message's list and refreshes the adapter.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

class ImageListHandler extends Handler {
    /**
     * Held weakly so a queued message does not keep a destroyed fragment's adapter alive; messages
     * that arrive after the adapter is collected are dropped.
     */
    private WeakReference<BaseRecyclerAdapter<Image>> adapterRef;

    ImageListHandler(BaseRecyclerAdapter<Image> adapter) {
        this.adapterRef = new WeakReference<>(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.adapterRef.get() != null) {
            BaseRecyclerAdapter<Image> adapter = this.adapterRef.get();
            switch (msg.what) {
                case 1:
                    // keep the first item (take photo), replace the rest
                    List<Image> items = adapter.getItems();
                    items.subList(1, items.size()).clear();
                    items.addAll(1, (List) msg.obj);
                    adapter.notifyDataChanged();
                    return;
                default:
                    return;
            }
        }
    }
}
