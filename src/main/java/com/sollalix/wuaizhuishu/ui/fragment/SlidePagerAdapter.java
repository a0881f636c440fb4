/*
 * Feeds SlidePagerFragment's items to its ViewPager. It asks the fragment to build each page with
 * createPage and reports page positions from the fragments cached by the base adapter.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Parcelable;

import com.sollalix.wuaizhuishu.ui.adapter.CachedFragmentPagerAdapter;

public class SlidePagerAdapter extends CachedFragmentPagerAdapter {
    final SlidePagerFragment owner;

    public SlidePagerAdapter(SlidePagerFragment fragment, android.support.v4.app.FragmentManager fm) {
        super(fm);
        owner = fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Get latest position from sparse array
        int index = POSITION_NONE;
        final int size = fragments.size();
        for (int i = 0; i < size; i++) {
            if (fragments.valueAt(i) == object) {
                index = fragments.keyAt(i);
            }
        }
        // The loop keeps the key of the last cached entry that holds this fragment. A key of 0 is
        // reported as POSITION_NONE, the same as a fragment that was not found, so after
        // notifyDataSetChanged the pager rebuilds that page.
        return (index <= 0) ? POSITION_NONE : index;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return owner.createPage((Parcelable) owner.items.get(position), position);
    }

    @Override
    public int getCount() {
        // The count follows the live item list, so refreshItems must run after the list changes.
        return owner.items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
