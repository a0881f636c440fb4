/*
 * Turns on a RefreshListFragment's refresh spinner. updateStateView posts it to the layout.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

class RefreshRunnable implements Runnable {
    final RefreshListFragment outer;

    RefreshRunnable(RefreshListFragment fragment) {
        outer = fragment;
    }

    @Override
    public void run() {
        outer.refreshLayout.setRefreshing(true);
    }
}
