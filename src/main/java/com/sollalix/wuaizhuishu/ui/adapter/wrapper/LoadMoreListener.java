/*
 * Called by the load-more slot when it binds to request more items.
 */
package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

public interface LoadMoreListener {
    void onLoadMore();
}
