/*
 * Narrows shouldStagger to pages numbered 1 or less by reading the fragment's currentPage at each
 * add, so holders added while a later page is current get the default add.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Staggers the items of the first page of a list fragment; items of later pages get the default
 * fade.
 */
public class StaggeredFragmentAnimator<T> extends StaggeredAnimator {
    final BaseListFragment<T> fragment;

    public StaggeredFragmentAnimator(BaseListFragment<T> fragment) {
        this.fragment = fragment;
    }

    @Override
    boolean shouldStagger(RecyclerView.ViewHolder holder) {
        return fragment.currentPage <= 1;
    }
}
