/*
 * One-method callback interface that receives the centred position as an int.
 */
package com.sollalix.wuaizhuishu.ui.widget;

/**
 * Told the adapter position a CarouselRecyclerView fling has centred.
 */
public interface OnFlingListener {
    void onFling(int position);
}
