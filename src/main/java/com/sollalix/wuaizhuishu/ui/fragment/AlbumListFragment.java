/*
 * Shows albums in a horizontal list and opens an album's detail screen when one is clicked. It
 * gives BaseListFragment an AlbumAdapter, a horizontal LinearLayoutManager, the carousel layout
 * and a request for 20 albums per page. Loading starts with page 1 as soon as the fragment is
 * created, before any view exists. The list gets horizontal spacing between items, plus padding
 * that is either taken from the two stored fields or left to a listener added to the view tree for
 * the next layout pass.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Album;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.AlbumDetailActivity;
import com.sollalix.wuaizhuishu.ui.adapter.AlbumAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.AlbumHolder;
import com.sollalix.wuaizhuishu.ui.adapter.AlbumItemListener;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.widget.decoration.LinearSpacingItemDecoration;
import com.sollalix.wuaizhuishu.util.ArrayUtils;

import rx.Observable;

public class AlbumListFragment extends BaseListFragment<Album> implements AlbumItemListener {
    /**
     * Padding for the list. While either value is zero, onViewInitialized installs an
     * AlbumPaddingListener instead of applying them directly.
     */
    int horizontalPadding, verticalPadding;

    public AlbumListFragment() {
        // The same 20 that createRequest asks for as the page size.
        super(20);
    }

    private void applyPaddingOnLayout(RecyclerView recyclerView, final float heightRatio) {
        final ViewTreeObserver observer = recyclerView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new AlbumPaddingListener(this, recyclerView, heightRatio));
    }

    @Override
    protected BaseRecyclerAdapter<Album> createAdapter() {
        return new AlbumAdapter(this);
    }

    @Override
    public Observable<ArrayResult<Album>> createRequest(int page) {
        return ApiClient.service.getAlbums(page, 20);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_carousel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load asks for page 1, so page numbers passed to createRequest count from 1.
        loadPage(1);
    }

    @Override
    protected void onViewInitialized(View view, RecyclerView recyclerView) {
        view.setBackgroundResource(android.R.color.background_light);
        recyclerView.addItemDecoration(new LinearSpacingItemDecoration(LinearLayoutManager.HORIZONTAL,
                getResources().getDimensionPixelSize(R.dimen.horizontal_margin), false));
        // Both values must be non-zero to use setPadding directly. Example: horizontalPadding 0
        // and verticalPadding 30 take the listener path.
        if (horizontalPadding == 0 || verticalPadding == 0) {
            applyPaddingOnLayout(recyclerView, 0.618f);
        } else {
            recyclerView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
        recyclerView.addOnScrollListener(new ScaleScrollListener());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void onItemClick(AlbumHolder holder, Album item) {
        // Albums without design images open through startAuthorProfile. Any other album starts
        // AlbumDetailActivity with the album as the ITEM extra and a fade in and out.
        if (ArrayUtils.isEmpty(item.getDesignImages())) {
            AlbumDetailActivity.startAuthorProfile(getActivity(), item);
        } else {
            Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
            intent.putExtra("com.sollalix.wuaizhuishu.extra.ITEM", item);
            startActivity(intent);
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
