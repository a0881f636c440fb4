/*
 * Drives a paged list. onCreate builds the adapter and, for a non-zero page size, the load-more
 * wrapper, and onCreateView attaches them to the RecyclerView. loadPage subscribes to
 * createRequest on the io scheduler and hands results on the main thread to onLoadCompleted or
 * onLoadFailed through PageLoadObserver. The state field keeps Loading, Reload, Empty or Content
 * across view recreation, and updateStateView shows it again on the new state view. currentPage
 * moves on only after a page arrives, so onLoadMore always asks for the page after the last one
 * loaded.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.wrapper.LoadMoreAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.wrapper.LoadMoreListener;
import com.sollalix.wuaizhuishu.ui.adapter.wrapper.PrefixedLoadMoreAdapter;
import com.sollalix.wuaizhuishu.ui.widget.ContentLoadingProgress;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A RecyclerView list loaded page by page (pages count from 1) from createRequest(page).
 * <p>
 * The page size given to the constructor decides the paging: a positive size appends each page
 * and goes on while a result has a next link; a negative size is a chat-style list that puts each
 * older page in front and goes on while a result has a previous link; 0 loads one page only.
 * While more pages exist, a load-more row (at the end, or at the top for a negative size) asks
 * for the next one.
 * <p>
 * The layout from getLayoutId() must hold a RecyclerView {@code @android:id/list}. It may hold a
 * ContentLoadingProgress {@code @android:id/progress} as the state view, whose child 0 is shown
 * while the first page loads, child 1 (a retry view, clicked to reload) when it failed, and
 * child 2 when the list is empty; the empty text goes to a TextView {@code @android:id/empty}.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements LoadMoreListener {
    /**
     * Its sign chooses the paging direction and 0 turns paging off; this class never reads the
     * magnitude.
     */
    private final int pageSize;
    private BaseRecyclerAdapter<T> adapter;
    private LoadMoreAdapter loadMoreAdapter;
    private RecyclerView recyclerView;
    private ContentLoadingProgress stateView;
    private TextView emptyView;
    /**
     * The one page request in flight; loadPage replaces it and onDestroy cancels it.
     */
    private Subscription subscription;
    private LoadState state = LoadState.Content;
    /**
     * The last page loaded, 0 before the first one arrives.
     */
    int currentPage;

    public BaseListFragment(int pageSize) {
        this.pageSize = pageSize;
    }

    protected abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * The request for one page. May return null when the subclass fills the list itself.
     */
    public abstract Observable<ArrayResult<T>> createRequest(int page);

    public int getLayoutId() {
        return R.layout.view_list_recycler;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * Called once the list of a new view is set up, before the view is returned.
     */
    protected void onViewInitialized(View rootView, RecyclerView recyclerView) {
    }

    /**
     * Fills the text shown when the first page is empty.
     */
    protected void showEmptyMessage(TextView emptyView) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, not with the view: subclasses start loading in onCreate.
        adapter = createAdapter();
        // Rows load their images under the adapter's tag; adapters that set none get this one.
        if (adapter.getTag() == null) {
            adapter.setTag(this);
        }
        // Example: pageSize 20 adds the row at the end, -20 puts it on top, and 0 gives no
        // wrapper, so setAdapter uses the bare adapter.
        if (pageSize > 0) {
            loadMoreAdapter = new LoadMoreAdapter(adapter, this);
        } else if (pageSize < 0) {
            loadMoreAdapter = new PrefixedLoadMoreAdapter(adapter, this);
        }
        if (loadMoreAdapter != null) {
            // No row until a page says there is more.
            loadMoreAdapter.setLoadMoreEnabled(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        onViewInitialized(rootView, recyclerView);
        // Shows again the state from before a view was destroyed, e.g. Loading while a request is
        // still running.
        updateStateView(state);
        return rootView;
    }

    void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(createLayoutManager());
        // The list sees the wrapper, not the inner adapter, so notifications about the load-more
        // row go through it.
        recyclerView.setAdapter(loadMoreAdapter != null ? loadMoreAdapter : adapter);
        stateView = (ContentLoadingProgress) rootView.findViewById(android.R.id.progress);
        emptyView = (TextView) rootView.findViewById(android.R.id.empty);
        // The retry click is set only when the state view has at least two children.
        if (stateView != null && stateView.getChildCount() > 1) {
            stateView.getChildAt(1).setOnClickListener(new ReloadClickListener(this));
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter outlives the view; detach it so the old list is not kept.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        stateView = null;
        emptyView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the state on the state view, if the layout has one.
     */
    void updateStateView(LoadState state) {
        if (stateView == null) {
            return;
        }
        switch (state) {
            case Loading:
                // A reload over shown items keeps them in view.
                if (adapter.getItemCount() == 0) {
                    stateView.show();
                }
                break;
            case Reload:
                stateView.showChild(1);
                break;
            case Empty:
                if (emptyView != null) {
                    showEmptyMessage(emptyView);
                }
                stateView.showChild(2);
                break;
            default:
                stateView.hide();
                break;
        }
    }

    /**
     * Every state change goes through here, so the stored state and the shown view always match.
     */
    private void setState(LoadState state) {
        this.state = state;
        updateStateView(state);
    }

    /**
     * Requests the page; the result goes to onLoadCompleted or onLoadFailed. A request still
     * running is dropped.
     */
    void loadPage(int page) {
        Observable<ArrayResult<T>> request = createRequest(page);
        // A null request starts nothing: the state stays as it is and any old subscription keeps
        // running.
        if (request == null) {
            return;
        }
        // Called before subscribing, so the loading view is up before any result can arrive.
        onLoadStarted(page);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The stream ends with the fragment's DESTROY event, and results are observed on the main
        // thread because they touch views and the adapter.
        subscription = request.compose(this.<ArrayResult<T>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageLoadObserver<>(this, page));
    }

    /**
     * Reloads from the first page.
     */
    void refresh() {
        // Page 1 over existing items replaces them in onLoadCompleted instead of appending.
        loadPage(1);
    }

    void onLoadStarted(int page) {
        // Later pages leave the state alone, so the items already shown stay in view during
        // load-more.
        if (page == 1) {
            setState(LoadState.Loading);
        }
    }

    void onLoadCompleted(int page, ArrayResult<T> result) {
        T[] data = result.data();
        // A first page over existing items is a refresh and replaces them; on an empty adapter it
        // takes one of the adding branches below.
        if (page == 1 && adapter.getItemCount() > 0) {
            adapter.setItemArray(data, true);
        } else if (pageSize < 0) {
            // Older messages go in front of the ones shown.
            adapter.addItemArrayAt(data, 0);
        } else {
            adapter.addItemArray(data);
        }
        // Set only on success, so after a failure the next onLoadMore asks for the same page
        // again.
        currentPage = page;
        if (loadMoreAdapter != null) {
            boolean wasShown = loadMoreAdapter.isLoadMoreShown();
            // Counting moves the wrapper's row position past the new items before it may hide it.
            loadMoreAdapter.getItemCount();
            // Example: with pageSize 20, a result whose next() is null ends paging and hides the
            // row; with -20, previous() decides.
            loadMoreAdapter.onLoadFinished(pageSize > 0 ? result.next() != null : result.previous() != null);
            if (loadMoreAdapter.isLoadMoreShown()) {
                // The wrapper shows its row without telling the list; a row that stays is bound
                // again, so that it asks for the next page while it is still in view.
                if (wasShown) {
                    loadMoreAdapter.notifyItemChanged(loadMoreRowPosition());
                } else {
                    loadMoreAdapter.notifyItemInserted(loadMoreRowPosition());
                }
            }
        }
        // An empty result on a non-empty list keeps Content; Empty only when nothing at all is
        // loaded.
        setState(adapter.getItemCount() == 0 ? LoadState.Empty : LoadState.Content);
        if (page == 1 && pageSize < 0) {
            // A chat-style list opens at its newest message, which is the last row.
            scrollToLastItem();
        }
    }

    /**
     * With showError, a failed first page shows the retry view and a later one the retry row;
     * without it the list stops where it is.
     */
    void onLoadFailed(int page, boolean showError) {
        // Only a first page with nothing shown replaces the list with the retry or empty view;
        // otherwise the items stay.
        if (page == 1 && adapter.getItemCount() == 0) {
            setState(showError ? LoadState.Reload : LoadState.Empty);
            return;
        }
        if (loadMoreAdapter != null) {
            if (showError) {
                // Example: page 3 fails with showError; the wrapper gets retryLoad(true) and
                // currentPage stays 2, so the next onLoadMore asks for page 3 again.
                loadMoreAdapter.retryLoad(true);
            } else {
                // As in onLoadCompleted, counting first updates the row position before the row is
                // hidden.
                loadMoreAdapter.getItemCount();
                loadMoreAdapter.onLoadFinished(false);
            }
        }
        // Clears a Loading state left by a failed refresh over existing items.
        setState(LoadState.Content);
    }

    private int loadMoreRowPosition() {
        // Example: 10 items plus the row at the end give 11 - 1 = 10; a row in front always sits
        // at 0.
        return pageSize > 0 ? loadMoreAdapter.getItemCount() - 1 : 0;
    }

    @Override
    public void onLoadMore() {
        // Example: once page 2 has arrived, the row asks for page 3.
        loadPage(currentPage + 1);
    }

    /**
     * The loaded items, in list order; the list itself, not a copy.
     */
    ArrayList<T> getData() {
        return adapter.getItems();
    }

    boolean isLoadMoreEnabled() {
        // False for a list without paging (page size 0).
        return loadMoreAdapter != null && loadMoreAdapter.isLoadMoreShown();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    void scrollToLastItem() {
        // Counts through the list's own adapter, so a load-more row is included; an empty list is
        // not scrolled.
        if (recyclerView != null && recyclerView.getAdapter().getItemCount() > 0) {
            recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        }
    }
}
