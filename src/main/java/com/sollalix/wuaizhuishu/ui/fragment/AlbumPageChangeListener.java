/*
 * Closes the album when the user swipes onto its last page. Once paging comes to rest on the
 * owner's lastIndex, a FinishActivityRunnable is posted on the owner's handler.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.support.v4.view.ViewPager;

class AlbumPageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    final AlbumPagerFragment owner;
    final ViewPager pager;

    AlbumPageChangeListener(AlbumPagerFragment owner, ViewPager pager) {
        this.owner = owner;
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // scrolling has settled on the placeholder page: close the activity
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            // Checked only at rest, so dragging toward the last page without settling on it does
            // not finish the activity.
            if(pager.getCurrentItem() == owner.lastIndex) {
                // The 600 ms delay leaves the placeholder on screen briefly before the activity
                // finishes.
                owner.handler.postDelayed(new FinishActivityRunnable(owner.getActivity()), 600);
            }
        }
    }
}
