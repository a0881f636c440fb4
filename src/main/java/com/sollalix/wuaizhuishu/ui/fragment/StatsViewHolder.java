/*
 * Holder for the profile's stats row, showing product, follower and following counts; the
 * followers and following tabs open their lists through the fragment. onShown moves the tab row up
 * by its own height and collapses the strip horizontally. animateIn slides the row back down, then
 * grows the strip once the row has landed.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.holder.AnimatedViewHolder;

class StatsViewHolder extends AnimatedViewHolder {

    final UserProfileFragment fragment;
    private View statTabs;
    private View strip;
    TextView productCount;
    TextView followerCount;
    TextView followingCount;

    StatsViewHolder(UserProfileFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        statTabs = itemView.findViewById(R.id.stat_tabs);
        strip = itemView.findViewById(R.id.strip);
        productCount = (TextView) itemView.findViewById(R.id.product_count);
        followerCount = (TextView) itemView.findViewById(R.id.follower_count);
        itemView.findViewById(R.id.tab_followers).setOnClickListener(new FollowersTabClickListener(this, fragment));
        followingCount = (TextView) itemView.findViewById(R.id.following_count);
        itemView.findViewById(R.id.tab_following).setOnClickListener(new FollowingTabClickListener(this, fragment));
    }

    @Override
    public void animateIn(ViewPropertyAnimatorListener animateListener) {
        statTabs.animate().translationY(0).setDuration(300).setStartDelay(280).setInterpolator(UserProfileFragment.decelerateInterpolator);
        // The 580 ms delay equals the row's 280 ms delay plus its 300 ms duration, so the strip
        // grows only after the row arrives.
        strip.animate().scaleX(1).setDuration(200).setStartDelay(580).setInterpolator(UserProfileFragment.decelerateInterpolator).start();
    }

    @Override
    public void animateOut(ViewPropertyAnimatorListener animateListener) {}

    @Override
    public void onShown() {
        // The offset is the measured height, so this needs a completed layout; before layout the
        // height is 0 and the row isn't moved.
        statTabs.setTranslationY(-statTabs.getHeight());
        strip.setScaleX(0);
    }
}
