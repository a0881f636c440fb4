package com.sollalix.wuaizhuishu.ui.fragment;

import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

// Starts loading the comments once the list is scrolled to the comment section
public class CommentScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {
    /**
     * Held weakly so the listener does not keep the fragment alive. A cleared reference makes each
     * scroll a no-op.
     */
    private WeakReference<ProductCommentFragment> fragmentRef;

    public CommentScrollListener(ProductCommentFragment paramProductCommentFragment) {
        this.fragmentRef = new WeakReference<>(paramProductCommentFragment);
    }

    @Override
    public void onScrolled(RecyclerView paramRecyclerView, int dx, int dy) {
        timber.log.Timber.d("onScrolled, dx=%d, dy=%d", new Object[]{Integer.valueOf
                (dx), Integer.valueOf(dy)});
        ProductCommentFragment fragment = this.fragmentRef.get();
        // Fires only when findLastVisibleItemPosition() equals getCommentsStart() exactly, not when it is at or past that
        // row.
        if ((fragment != null) && (((android.support.v7.widget.LinearLayoutManager) paramRecyclerView
                .getLayoutManager()).findLastVisibleItemPosition() == fragment.adapter.getCommentsStart())) {
            timber.log.Timber.d("onScrolled, start loading comments");
            fragment.loadPage(1);
            fragment.onCommentsLoadStarted();
            fragment.commentsLoaded = true;
            // The listener removes itself, and commentsLoaded is set, so page 1 is requested only
            // once.
            paramRecyclerView.removeOnScrollListener(this);
        }
    }
}
