/*
 * Click handler for the followers tab of the profile stats; it opens the followers list through
 * the fragment reached via the holder.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class FollowersTabClickListener extends SafeClickListener {

    final StatsViewHolder holder;
    final UserProfileFragment fragment;

    FollowersTabClickListener(StatsViewHolder holder, UserProfileFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        holder.fragment.openFollowers();
    }
}
