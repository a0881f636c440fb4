/*
 * Shows users as rows with an avatar and a label, and reports a tap on a row's container to the
 * OnUserClickListener given at construction.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.User;

public class UserAdapter extends BaseRecyclerAdapter<User> {
    com.sollalix.wuaizhuishu.ui.adapter.OnUserClickListener listener;

    public UserAdapter(OnUserClickListener paramOnUserClickListener) {
        this.listener = paramOnUserClickListener;
    }

    /**
     * Every row uses one layout; the view type paramInt does not choose it.
     */
    public UserViewHolder createUserHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.user_item_follower, paramViewGroup, false);
        UserViewHolder localUserViewHolder = new UserViewHolder(localView);
        localUserViewHolder.container.setOnClickListener(new UserItemClickListener(this, localUserViewHolder));
        return localUserViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        UserViewHolder localUserViewHolder = (UserViewHolder) viewHolder;
        User localUser = getItem(position);
        // An empty or null avatar URL loads the default avatar drawable instead. Both requests
        // carry the adapter's tag, so Picasso can pause or cancel them as a group.
        if (!TextUtils.isEmpty(localUser.getAvatarUrl())) {
            // fit waits for the image view's measured size, and centerCrop fills that size by
            // cropping the overflow.
            Picasso.with(localUserViewHolder.itemView.getContext()).load(localUser.getAvatarUrl()).tag(getTag()).fit().centerCrop().into(localUserViewHolder.image);
        } else {
            Picasso.with(localUserViewHolder.itemView.getContext()).load(R.drawable.default_avatar).tag(getTag()).into(localUserViewHolder.image);
        }
        localUserViewHolder.label.setText(localUser.getLabel());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        return createUserHolder(paramViewGroup, paramInt);
    }
}
