/*
 * On a tap, reports the notification to the adapter's listener, then clears the row's mark if it
 * had one and repaints that row's background at once, without a full rebind.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

class PushCommentClickListener implements View.OnClickListener {
    final PushCommentAdapter adapter;
    final PushCommentViewHolder holder;
    
    PushCommentClickListener(PushCommentAdapter adapter, PushCommentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read once, when the tap happens, so the callback and the mark change
        // refer to the same row.
        int position = holder.getAdapterPosition();
        
        adapter.listener.onItemClick(holder, adapter.getItem(position));
        
        if (adapter.checkedStates.get(position)) { // 未读状态
            // Only a marked row is changed, so the key already exists and the marks stay a dense
            // run from 0.
            adapter.checkedStates.put(position, false);
            adapter.bindBackground(holder, position);
        }
    }
}
