/*
 * Base holder for message rows: finds the avatar and text views once, by id. ImageMessageHolder
 * and SessionMessageHolder build on it.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class MessageHolder extends ViewHolder {
    ImageView avatarView;
    TextView textView;

    MessageHolder(View paramView) {
        super(paramView);
        this.avatarView = ((ImageView) paramView.findViewById(R.id.user_avatar));
        this.textView = ((TextView) paramView.findViewById(R.id.text));
    }
}
