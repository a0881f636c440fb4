/*
 * Adds pull-to-refresh to BaseListFragment's paged list, using a SwipeRefreshLayout found under
 * android.R.id.content in fragment_list_refresh. A swipe calls refresh() through RefreshListener.
 * updateStateView keeps the spinner, the layout's enabled flag and the base state view in step
 * with each LoadState.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.sollalix.wuaizhuishu.R;

public abstract class RefreshListFragment<T> extends BaseListFragment<T> {
    private boolean refreshPending;
    /**
     * Null until initViews runs. It is package-visible so that RefreshRunnable can turn the
     * spinner on.
     */
    SwipeRefreshLayout refreshLayout;

    public RefreshListFragment(int pageSize) {
        super(pageSize);
    }

    private void setupRefresh(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(android.R.id.content);
        refreshLayout.setColorSchemeResources(android.R.color.white);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.theme_accent_2);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    void initViews(View rootView) {
        // The swipe layout is wired before the base class sets up its own views.
        setupRefresh(rootView);
        super.initViews(rootView);
    }

    @Override
    void updateStateView(LoadState state) {
        if (refreshLayout != null) {
            if (state == LoadState.Loading) {
                // A Loading state that arrives while isRefreshing() is true marks a refresh as pending and
                // skips the base state view.
                if (refreshLayout.isRefreshing()) {
                    refreshPending = true;
                } else if (refreshPending) {
                    // A Loading state that arrives with the spinner off but a refresh still
                    // pending turns the spinner on through post, which runs after the current
                    // frame.
                    refreshLayout.post(new RefreshRunnable(this));
                }
            } else {
                // Any state other than Loading ends the refresh and stops the spinner.
                refreshPending = false;
                refreshLayout.setRefreshing(false);
            }
            // Loading and Reload disable swiping, so no second refresh starts during a load. For
            // example, a swipe sets pending and returns early, and the next non-Loading state
            // clears pending, re-enables swiping and updates the base view.
            if (!refreshPending) {
                switch (state) {
                    case Loading:
                    case Reload:
                        refreshLayout.setEnabled(false);
                        break;
                    default:
                        refreshLayout.setEnabled(true);
                        break;
                }
            } else {
                return;
            }
        }
        super.updateStateView(state);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_refresh;
    }
}
