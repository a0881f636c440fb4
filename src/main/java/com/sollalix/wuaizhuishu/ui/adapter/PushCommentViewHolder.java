/*
 * Caches the views of one comment notification row: the tappable container, sender avatar and
 * nickname, date, comment body and content thumbnail. PushCommentAdapter fills them on bind and
 * attaches its click listener to the container when the holder is created.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class PushCommentViewHolder extends RecyclerView.ViewHolder {
    public View containerView;
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView dateView;
    public TextView contentView;
    public ImageView imageView;
    
    PushCommentViewHolder(View itemView) {
        super(itemView);
        
        containerView = itemView.findViewById(R.id.container);
        avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
        nicknameView = (TextView) itemView.findViewById(R.id.user_nickname);
        dateView = (TextView) itemView.findViewById(R.id.date);
        contentView = (TextView) itemView.findViewById(R.id.content);
        imageView = (ImageView) itemView.findViewById(R.id.image);
    }
}
