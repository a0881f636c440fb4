/*
 * Caches the views of one comment row: avatar, nickname, relative date, body, and a like button
 * wrapping a checked text view. ProductDetailAdapter attaches the avatar and like listeners once,
 * when it creates the holder, and fills the views on every bind.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView dateView;
    public TextView contentView;
    /**
     * likeButton is the tap target; likeCheckBox only shows the like count and the checked state
     * set during binding.
     */
    public View likeButton;
    public CheckedTextView likeCheckBox;
    
    CommentViewHolder(View itemView) {
        super(itemView);
        
        avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
        nicknameView = (TextView) itemView.findViewById(R.id.user_nickname);
        dateView = (TextView) itemView.findViewById(R.id.date);
        contentView = (TextView) itemView.findViewById(R.id.content);
        likeButton = itemView.findViewById(R.id.btn_like);
        likeCheckBox = (CheckedTextView) itemView.findViewById(R.id.check_like);
    }
}
