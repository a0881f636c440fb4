package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.ev;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.e.d.aq;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.User;

/**
 * Lists followers with an avatar and a label.
 */
public class FollowerAdapter extends BaseRecyclerAdapter<User> {

    FollowerActionListener listener;

    public FollowerAdapter(FollowerActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ev createViewHolder(ViewGroup parent, int viewType) {
        return createFollowerHolder(parent, viewType);
    }

    @Override
    public void bindViewHolder(ev holder, int position) {
        LabelViewHolder sh = (LabelViewHolder) holder;
        User user = getItem(position);

        // A null or empty avatar URL shows the default avatar, so every row sets its image.
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            aq.a(sh.a.getContext()).a(user.getAvatarUrl()).a(getTag()).a().e().a(sh.image);
        } else {
            aq.a(sh.a.getContext()).a(R.drawable.default_avatar).a(getTag()).a(sh.image);
        }

        sh.label.setText(user.getLabel());
    }

    public LabelViewHolder createFollowerHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.user_item_follower, parent, false);
        final LabelViewHolder holder = new LabelViewHolder(itemView);
        // Clicks on the container are forwarded through FollowerClickHandler.
        holder.container.setOnClickListener(new FollowerClickHandler(this, holder));
        return holder;
    }
}
