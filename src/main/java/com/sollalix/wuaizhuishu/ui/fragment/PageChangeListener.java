/*
 * Forwards every ViewPager page selection to SlidePagerFragment's callbacks, together with the
 * selected item, its index and the total item count.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

class PageChangeListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
    final SlidePagerFragment outer;

    PageChangeListener(SlidePagerFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        outer.callbacks.onItemSelected(outer.items.get(position), position, outer.items.size());
    }
}
