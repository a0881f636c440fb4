/*
 * Holds the comment-count row of the product detail list: a text view for the count, and a loading
 * view that ProductDetailAdapter hides when the product has zero comments.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class CommentCountViewHolder extends RecyclerView.ViewHolder {
    public TextView countView;
    public View loadingView;

    CommentCountViewHolder(View itemView) {
        super(itemView);
        countView = (TextView) itemView.findViewById(R.id.comment_count);
        loadingView = itemView.findViewById(R.id.comment_loading);
    }
}
