/*
 * Recycler adapter for followers: each row shows the user's avatar, loaded by Picasso, and the
 * user's label. createFollowerHolder inflates the follower layout and sends taps on the row
 * container to FollowerClickHandler, which reports the user to the FollowerActionListener.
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

public class FollowerAdapter extends BaseRecyclerAdapter<User> {

    /**
     * Package-visible because FollowerClickHandler reads it directly.
     */
    FollowerActionListener listener;

    public FollowerAdapter(FollowerActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFollowerHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LabelViewHolder sh = (LabelViewHolder) holder;
        User user = getItem(position);

        // A null or empty avatar URL falls back to the bundled default avatar, which is loaded
        // without fit or center-crop.
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            Picasso.with(sh.itemView.getContext()).load(user.getAvatarUrl()).tag(getTag()).fit().centerCrop().into(sh.image);
        } else {
            Picasso.with(sh.itemView.getContext()).load(R.drawable.default_avatar).tag(getTag()).into(sh.image);
        }

        sh.label.setText(user.getLabel());
    }

    public LabelViewHolder createFollowerHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.user_item_follower, parent, false);
        final LabelViewHolder holder = new LabelViewHolder(itemView);
        // Only the container view takes clicks.
        holder.container.setOnClickListener(new FollowerClickHandler(this, holder));
        return holder;
    }
}
