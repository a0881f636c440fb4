/*
 * Forwards a tap on a comment's like button to the page's ProductDetailListener, passing the
 * holder and the comment that holder shows at the moment of the tap.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class CommentLikeClickListener extends SafeClickListener {
    final ProductDetailAdapter adapter;
    final CommentViewHolder holder;
    
    CommentLikeClickListener(ProductDetailAdapter adapter, CommentViewHolder holder) {
        super();
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    protected void onSafeClick(View v) {
        // The position is read when the tap happens and mapped through getCommentAt, which skips
        // the image, info and count rows ahead of the comments.
        Comment comment = adapter.getCommentAt(holder.getAdapterPosition());
        adapter.listener.onCommentLike(holder, comment);
    }
}
