/*
 * Calls refresh() on the owning RefreshListFragment when the user pulls its SwipeRefreshLayout
 * down.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

class RefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {

    final RefreshListFragment outer;

    RefreshListener(RefreshListFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onRefresh() {
        outer.refresh();
    }
}
