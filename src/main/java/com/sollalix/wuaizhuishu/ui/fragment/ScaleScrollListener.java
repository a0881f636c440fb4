/*
 * On each scroll, sets every visible child's vertical scale from its left edge. Children at or
 * left of the left padding shrink from 1 toward 0.9 as they slide out. Children to the right of it
 * grow from 0.9 toward 1 as they approach that edge.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ScaleScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int childCount = recyclerView.getChildCount();
        int leftPadding = recyclerView.getPaddingLeft();
        for (int i=0; i<childCount; i++) {
            View child = recyclerView.getChildAt(i);
            float delta = 0;
            if (child.getLeft() <= leftPadding) {
                if (child.getLeft() >= leftPadding - child.getWidth()) {
                    // Example: left padding 200, child width 600 and child left -100 give delta
                    // 0.1 * 300 / 600 = 0.05, so scaleY is 0.95; a child further left than one
                    // width is held at 0.9.
                    delta = 0.1f * (leftPadding - child.getLeft()) / child.getWidth();
                } else {
                    delta = 0.1f;
                }
                child.setScaleY(1 - delta);
            } else {
                if (child.getLeft() <= recyclerView.getWidth() - leftPadding) {
                    // Example: view width 1000, padding 200, child left 500 and width 600 give
                    // delta 0.1 * 300 / 600 = 0.05, so scaleY is 0.95; children starting beyond
                    // width minus padding keep delta 0 and scale 0.9.
                    delta = 0.1f * (recyclerView.getWidth() - leftPadding - child.getLeft()) / child.getWidth();
                }
                child.setScaleY(0.9f + delta);
            }
        }
    }
}
