/*
 * Shows a product's detail rows followed by its paged comments in one list driven by
 * ProductDetailAdapter, whose getCommentsStart() marks the first comment row. Comments load in
 * onCreate when SHOW_COMMENT is set and the product has comments; otherwise a
 * CommentScrollListener requests the first page when that row scrolls into view. After the first
 * load with SHOW_COMMENT, the list jumps to the requested comment or to the comment start. The
 * fragment registers on the shared bus to track new comments and like changes.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.UserProfileActivity;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.CommentCountViewHolder;
import com.sollalix.wuaizhuishu.ui.adapter.CommentViewHolder;
import com.sollalix.wuaizhuishu.ui.adapter.ProductDetailAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.ProductDetailListener;
import com.sollalix.wuaizhuishu.ui.event.CommentEvent;
import com.sollalix.wuaizhuishu.ui.event.SelectionEvent;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import rx.Observable;

import java.util.Iterator;

public class ProductCommentFragment extends BaseListFragment<Comment>
        implements ProductDetailListener {
    /**
     * Cleared after the first completed load, so only that load scrolls to a target.
     */
    private boolean showComment;
    /**
     * Zero, the default, means there is no specific comment to scroll to.
     */
    private int commentId;
    /**
     * Set once the first page is requested, either in onCreate or by CommentScrollListener. When
     * it is already true, onViewInitialized does not attach the scroll listener.
     */
    boolean commentsLoaded;
    private Product product;
    ProductDetailAdapter adapter;
    private RecyclerView recyclerView;

    public ProductCommentFragment() {
        super(20);
    }

    private void onPageLoadEnded() {
    }

    final void onCommentsLoadStarted() {
    }

    /**
     * Packs the product, the show-comment flag and the target comment id into the arguments that
     * onCreate reads back.
     */
    public static ProductCommentFragment newInstance(Product paramProduct, boolean paramBoolean,
                                                     int paramInt) {
        ProductCommentFragment localProductCommentFragment = new ProductCommentFragment();
        Bundle localBundle = new Bundle();
        localBundle.putParcelable("com.sollalix.wuaizhuishu.extra.ITEM", paramProduct);
        localBundle.putBoolean("com.sollalix.wuaizhuishu.extra.SHOW_COMMENT", paramBoolean);
        localBundle.putInt("com.sollalix.wuaizhuishu.extra.COMMENT_ID", paramInt);
        localProductCommentFragment.setArguments(localBundle);
        return localProductCommentFragment;
    }

    private void setCommentLiked(Comment paramComment, boolean paramBoolean) {
        Observable<Void> localObservable;
        if (paramBoolean) {
            localObservable = ApiClient.service.likeComment(paramComment.id());
        } else {
            localObservable = ApiClient.service.unlikeComment(paramComment.id());
        }
        // Bound to DESTROY, so the subscription ends with the fragment. The request runs on the io
        // scheduler and the subscriber's toasts run on the main thread.
        localObservable.compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CommentLikeSubscriber(this, paramComment, paramBoolean));
    }

    // Scrolls to the requested comment on the first page, otherwise to the start of the comments
    private void scrollToTarget(int paramInt, ArrayResult<Comment> paramArrayResult) {
        // Only page 1 is searched. Example: with getCommentsStart() at 3 and the target at index 2
        // of the page, the list scrolls to position 5. If the target is not found, it scrolls to
        // 3.
        if ((paramInt == 1) && (this.commentId > 0)) {
            int i = 0;
            Comment[] arrayOfComment = paramArrayResult.data();
            int j = arrayOfComment.length;
            for (int k = 0; k < j; k++) {
                Comment localComment = arrayOfComment[k];
                if (localComment.id() == this.commentId) {
                    ((android.support.v7.widget.LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(
                            i + this.adapter.getCommentsStart(), 0);
                    return;
                }
                i++;
            }
        }
        ((android.support.v7.widget.LinearLayoutManager) this.recyclerView.getLayoutManager())
                .scrollToPositionWithOffset(0 + this.adapter.getCommentsStart(), 0);
    }

    @Override
    protected BaseRecyclerAdapter<Comment> createAdapter() {
        this.adapter = new ProductDetailAdapter(this.product, this);
        return this.adapter;
    }

    @Override
    void onLoadCompleted(int paramInt, ArrayResult<Comment> paramArrayResult) {
        super.onLoadCompleted(paramInt, paramArrayResult);
        onPageLoadEnded();
        if (this.showComment) {
            this.showComment = false;
            scrollToTarget(paramInt, paramArrayResult);
        }
    }

    @Override
    void onLoadFailed(int paramInt, boolean paramBoolean) {
        super.onLoadFailed(paramInt, paramBoolean);
        onPageLoadEnded();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        // The arguments are read before super.onCreate, so the fields are set before the base
        // class's onCreate runs.
        this.product = ((Product) getArguments().getParcelable("com.sollalix.wuaizhuishu.extra.ITEM"));
        this.showComment = getArguments().getBoolean("com.sollalix.wuaizhuishu.extra.SHOW_COMMENT",
                false);
        this.commentId = getArguments().getInt("com.sollalix.wuaizhuishu.extra.COMMENT_ID", 0);
        super.onCreate(paramBundle);
        ClientHolder.getClient().register(this);
        // Page 1 loads at once only when comments were requested and at least one exists.
        // commentsLoaded then stops onViewInitialized from adding the scroll listener.
        if ((this.showComment) && (this.product.getCommentCount() > 0)) {
            loadPage(1);
            this.commentsLoaded = true;
        }
    }

    @Override
    protected void onViewInitialized(View paramView,
                                     RecyclerView paramRecyclerView) {
        paramView.setBackgroundColor(Color.WHITE);
        // The scroll listener is attached only when comments were not loaded in onCreate and the
        // product has at least one.
        if ((!this.commentsLoaded) && (this.product.getCommentCount() > 0)) {
            paramRecyclerView.addOnScrollListener(new CommentScrollListener(this));
        }
        this.recyclerView = paramRecyclerView;
    }

    @Override
    public void onUserClick(View paramView, User paramUser) {
        int[] arrayOfInt = new int[2];
        paramView.getLocationOnScreen(arrayOfInt);
        timber.log.Timber.d("before, x: %d, y: %d",
                new Object[]{Integer.valueOf(arrayOfInt[0]),
                        Integer.valueOf(arrayOfInt[1])});
        // Moves the recorded screen location from the view's top-left corner to its center. For
        // example, a 40x40 view at (100, 200) gives (120, 220), which is passed as LOCATION.
        arrayOfInt[0] += paramView.getWidth() / 2;
        arrayOfInt[1] += paramView.getHeight() / 2;
        Intent localIntent = new Intent(getActivity(), UserProfileActivity.class);
        localIntent.putExtra("com.sollalix.wuaizhuishu.extra.USER_ID",
                paramUser.id());
        localIntent.putExtra("com.sollalix.wuaizhuishu.extra.LOCATION",
                arrayOfInt);
        startActivity(localIntent);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onCommentLike(CommentViewHolder paramCommentViewHolder, Comment paramComment) {
        // Signed-out users get a prompt and no request is sent.
        if (!AccountManager.getInstance().isSignedIn()) {
            ToastUtils.show(R.string.prompt_sign_in_required);
            return;
        }
        boolean bool;
        if (!paramComment.isLiked()) {
            bool = true;
        } else {
            bool = false;
        }
        // The checkbox flips to the new state at once. The comment's own liked flag and count
        // change only when the SelectionEvent arrives after the request completes.
        paramCommentViewHolder.likeCheckBox.setChecked(bool);
        setCommentLiked(paramComment, bool);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_list_recycler;
    }

    @Override
    public Observable<ArrayResult<Comment>> createRequest(int paramInt) {
        // paramInt is the page number; the 20 here must match the page size given to super.
        return ApiClient.service.getComments(this.product.id(), paramInt, 20);
    }

    @Override
    public void onDestroyView() {
        // Removes a CommentScrollListener that never fired, so it cannot call loadPage after the
        // view is gone.
        this.recyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    @com.squareup.otto.Subscribe
    public void onCommentEvent(CommentEvent paramCommentEvent) {
        // Only events for this product apply. The count grows by one, the count row at
        // getCommentsStart() is relabeled if it is on screen, and the comment is added through
        // addItemAt at index 0.
        if (this.product.id() == paramCommentEvent.comment.contentId()) {
            this.product.setCommentCount(1 + this.product.getCommentCount());
            CommentCountViewHolder localCommentCountViewHolder = (CommentCountViewHolder) this.recyclerView
                    .findViewHolderForAdapterPosition(this.adapter.getCommentsStart());
            // This is null when the count row is not laid out; in that case only the product's
            // count is changed here.
            if (localCommentCountViewHolder != null) {
                localCommentCountViewHolder.countView.setText(ProductDetailAdapter
                        .getCommentLabel(getActivity(), this.product));
            }
            this.adapter.addItemAt(paramCommentEvent.comment, 0);
        }
    }

    @com.squareup.otto.Subscribe
    public void onLikeCommentEvent(SelectionEvent paramSelectionEvent) {
        Comment localComment;
        int i = -1;
        // Finds the comment's index in the data list. When no id matches, i ends at -1 and
        // localComment at null.
        Iterator<Comment> localIterator = getData().iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                i = -1;
                localComment = null;
                break;
            }
            localComment = localIterator.next();
            i++;
            if (localComment.id() == paramSelectionEvent.index) {
                break;
            }
        }
        // Example: 5 adapter items with 3 comments give an offset of 2, so a match at data index 1
        // maps to adapter position 3.
        if (i >= 0) {
            // shift past the rows shown before the comments
            i += this.adapter.getItemCount() - getData().size();
        }
        if (localComment != null) {
            localComment.setLiked(paramSelectionEvent.enabled);
            int j = localComment.getLikeCount();
            int k;
            if (paramSelectionEvent.enabled) {
                k = 1;
            } else {
                k = -1;
            }
            localComment.setLikeCount(k + j);
        }
        // Only a row that is currently laid out is updated here; an off-screen row is not touched.
        if ((i >= 0) && (this.recyclerView != null)) {
            CommentViewHolder localCommentViewHolder = (CommentViewHolder) this.recyclerView
                    .findViewHolderForAdapterPosition(i);
            if (localCommentViewHolder != null) {
                localCommentViewHolder.likeCheckBox
                        .setChecked(paramSelectionEvent.enabled);
                localCommentViewHolder.likeCheckBox
                        .setText(ProductDetailAdapter.getLikeCountText(localComment));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the handlers registered in onCreate, so no events reach this fragment
        // afterwards.
        ClientHolder.getClient().unregister(this);
        super.onDestroy();
    }
}
