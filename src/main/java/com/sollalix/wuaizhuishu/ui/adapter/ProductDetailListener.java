/*
 * Callbacks from comment rows of the product detail list. An avatar tap passes the tapped view and
 * the comment's user; a like tap passes the holder and the comment.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.User;

public interface ProductDetailListener {
    public void onUserClick(View v, User user);
    public void onCommentLike(CommentViewHolder holder, Comment comment);
}
