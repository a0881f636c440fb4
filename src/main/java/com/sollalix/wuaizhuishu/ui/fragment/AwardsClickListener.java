/*
 * Click handler for the awards area of the user profile header; it opens the awards screen through
 * the profile fragment reached via the holder.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class AwardsClickListener extends SafeClickListener {

    final UserViewHolder holder;
    final UserProfileFragment fragment;

    AwardsClickListener(UserViewHolder holder, UserProfileFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        // Goes through holder.fragment; when UserViewHolder builds this listener, that is the same
        // fragment passed in.
        holder.fragment.openAwards();
    }
}
