/*
 * Caches the row's container, which UserAdapter makes clickable, plus the avatar image and the
 * label, each found once by id.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class UserViewHolder extends ViewHolder {
    View container;
    ImageView image;
    TextView label;

    UserViewHolder(View paramView) {
        super(paramView);
        this.container = paramView.findViewById(R.id.container);
        this.image = ((ImageView) paramView.findViewById(R.id.image));
        this.label = ((TextView) paramView.findViewById(R.id.label));
    }
}
