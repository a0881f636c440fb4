/*
 * Forwards a tap on a comment's avatar to the page's ProductDetailListener, passing the tapped
 * view and the user of the comment the holder shows when tapped.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class ProductUserClickListener extends SafeClickListener {
    final ProductDetailAdapter adapter;
    final CommentViewHolder holder;
    
    ProductUserClickListener(ProductDetailAdapter adapter, CommentViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected void onSafeClick(View v) {
        Comment comment = adapter.getCommentAt(holder.getAdapterPosition());
        // The user is passed on as the comment holds it, so it can be null; binding treats a null
        // user as a blank nickname with the default avatar.
        adapter.listener.onUserClick(v, comment.getUser());
    }
}
