package com.sollalix.wuaizhuishu.ui.fragment;

class RefreshListener implements android.support.v4.widget.bm {

    final RefreshListFragment outer;

    RefreshListener(RefreshListFragment fragment) {
        outer = fragment;
    }

    /**
     * A swipe gesture reloads the list through refresh().
     */
    @Override
    public void a() {
        outer.refresh();
    }
}
