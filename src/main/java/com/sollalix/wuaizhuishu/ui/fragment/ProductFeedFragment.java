/*
 * A paged product list that runs in one of two modes, chosen by the FEED argument, and loads
 * through RefreshListFragment's createRequest and createAdapter. Taps on a row open the slide
 * screen or a profile, or send like and follow requests. Bus events (ToggleEvent, IndexEvent,
 * CommentEvent, PositionEvent) then update the loaded Product models and any row currently bound.
 * The fragment registers on the client bus in onCreate and unregisters in onDestroy, so those
 * handlers run for its whole lifetime, not only while resumed.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.ProductSlideActivity;
import com.sollalix.wuaizhuishu.ui.activity.UserProfileActivity;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.FollowTextHelper;
import com.sollalix.wuaizhuishu.ui.adapter.ProductListListener;
import com.sollalix.wuaizhuishu.ui.adapter.ProductViewHolder;
import com.sollalix.wuaizhuishu.ui.event.CommentEvent;
import com.sollalix.wuaizhuishu.ui.event.IndexEvent;
import com.sollalix.wuaizhuishu.ui.event.SignEvent;
import com.sollalix.wuaizhuishu.ui.event.PositionEvent;
import com.sollalix.wuaizhuishu.ui.event.ToggleEvent;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.LinkUtils;

import rx.Observable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Product list, or personal feed when the FEED argument is true. Loads 20 per page. Like and
 * follow taps change the button at once, while the model changes when the matching event arrives
 * after a successful request.
 */
public class ProductFeedFragment extends RefreshListFragment<Product> implements ProductListListener {
    /**
     * Kept from onViewInitialized so that the bus handlers can find bound holders. It is null
     * until then, and every handler checks that.
     */
    private RecyclerView recyclerView;
    /**
     * False unless the FEED argument is true. It picks the request in createRequest and the empty
     * text, and decides whether follow and sign-in events trigger reloads.
     */
    private boolean feedMode;

    public ProductFeedFragment() {
        super(20);
    }

    /**
     * Sends like when paramBoolean is true and unlike otherwise. ProductLikeSubscriber receives
     * the product and the requested state.
     */
    private void likeProduct(Product paramProduct, boolean paramBoolean) {
        Observable<Void> localObservable;
        if (paramBoolean) {
            localObservable = ApiClient.service.likeProduct(paramProduct.id());
        } else {
            localObservable = ApiClient.service.unlikeProduct(paramProduct.id());
        }
        // bindUntilEvent(DESTROY) drops the subscription when the fragment is destroyed. The
        // request runs on the io scheduler and results come back on the main thread.
        localObservable.compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProductLikeSubscriber(this, paramProduct, paramBoolean));
    }

    /**
     * Follows or unfollows by user id, in the same shape as likeProduct. FollowSubscriber gets the
     * user and the requested state.
     */
    private void followUser(User paramUser, boolean paramBoolean) {
        Observable<Void> localObservable;
        if (paramBoolean) {
            localObservable = ApiClient.service.followUser(paramUser.id());
        } else {
            localObservable = ApiClient.service.unfollowUser(paramUser.id());
        }
        localObservable.compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FollowSubscriber(this, paramUser, paramBoolean));
    }

    @Override
    public BaseRecyclerAdapter<Product> createAdapter() {
        // FollowTextHelper is the adapter here. Its static helpers also supply the follow, like
        // and comment texts used by the event handlers below.
        return new FollowTextHelper(this);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // feedMode must be read before loadPage(1), because createRequest and the empty message
        // depend on it.
        this.feedMode = getArguments().getBoolean("com.sollalix" +
                ".wuaizhuishu.extra.FEED", false);
        // Registering in onCreate rather than onResume means events are handled even while the
        // fragment is paused.
        ClientHolder.getClient().register(this);
        // Page 1 is requested at creation, before any view exists.
        loadPage(1);
    }

    @Override
    protected void onViewInitialized(View paramView,
                                     RecyclerView paramRecyclerView) {
        paramRecyclerView.setItemAnimator(new StaggeredFragmentAnimator(this));
        this.recyclerView = paramRecyclerView;
    }

    @Override
    protected void showEmptyMessage(TextView paramTextView) {
        // Only feed mode sets empty text. It holds a link to the exhibition tab, and
        // LinkMovementMethod makes that link clickable.
        if (this.feedMode) {
            // text_no_feed takes one format argument, the HTML link that LinkUtils.makeLink builds
            // from the deep link and the tab title. Html.fromHtml turns the result into a spanned
            // link.
            paramTextView.setText(Html.fromHtml(getString(R.string.text_no_feed, new
                    Object[]{LinkUtils.makeLink("liubaiart://dl/tab_exhibition", getString(R.string.tab_exhibition))})));
            paramTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onProductClick(ProductViewHolder paramViewHolder, Product paramProduct) {
        // The whole loaded list plus the holder's position is sent, so the slide screen can page
        // through the same items.
        ArrayList<Product> localArrayList = getData();
        Intent localIntent = new Intent(getActivity(), ProductSlideActivity.class);
        localIntent.putParcelableArrayListExtra("com.sollalix" +
                ".wuaizhuishu.extra.ITEMS", localArrayList);
        localIntent.putExtra("com.sollalix.wuaizhuishu.extra" +
                ".POSITION", paramViewHolder.getAdapterPosition());
        startActivity(localIntent);
    }

    @Override
    public Observable<ArrayResult<Product>> createRequest(int paramInt) {
        // Example: in feed mode and signed out, page 2 calls getFeaturedProducts(2, 20). Without
        // feed mode, getProducts(2, 20) is used whatever the sign-in state.
        if (this.feedMode) {
            // Signed-in users get their own feed, others the guest feed. Every branch uses page
            // size 20, matching super(20).
            if (AccountManager.getInstance().isSignedIn()) {
                return ApiClient.service.getFeeds(paramInt, 20);
            }
            return ApiClient.service.getFeaturedProducts(paramInt, 20);
        }
        return ApiClient.service.getProducts(paramInt, 20);
    }

    @Override
    public void onAvatarClick(ProductViewHolder paramViewHolder, Product paramProduct) {
        View localView = paramViewHolder.avatarView;
        int[] arrayOfInt = new int[2];
        // Example: an 80 by 80 avatar at screen position (100, 400) yields LOCATION (140, 440).
        localView.getLocationOnScreen(arrayOfInt);
        // Converts the avatar's top-left screen position to its centre, passed on as LOCATION.
        arrayOfInt[0] += localView.getWidth() / 2;
        arrayOfInt[1] += localView.getHeight() / 2;
        Intent localIntent = new Intent(getActivity(), UserProfileActivity.class);
        localIntent.putExtra("com.sollalix.wuaizhuishu.extra.USER_ID",
                paramProduct.user().id());
        localIntent.putExtra("com.sollalix.wuaizhuishu.extra.LOCATION",
                arrayOfInt);
        startActivity(localIntent);
        // Called right after startActivity, so the switch to the profile plays no window
        // animation.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onFollowClick(ProductViewHolder paramViewHolder, Product paramProduct) {
        // A signed-out tap only shows a toast. The button is left as it was and no request is
        // sent.
        if (!AccountManager.getInstance().isSignedIn()) {
            ToastUtils.show(R.string.prompt_sign_in_required);
            return;
        }
        boolean bool;
        // The new state comes from the user model, not the button. Button text and check change
        // now, but the user's following flag changes only when IndexEvent arrives.
        if (!paramProduct.user().isFollowing()) {
            bool = true;
        } else {
            bool = false;
        }
        // Example: for a product whose user is not followed, bool is true, the button shows the
        // follow text for true and is checked, and followUser(user, true) is sent.
        paramViewHolder.followButton.setText(FollowTextHelper.getFollowText(bool));
        paramViewHolder.followButton.setChecked(bool);
        followUser(paramProduct.user(), bool);
    }

    @Override
    public void onCommentClick(ProductViewHolder paramViewHolder, Product paramProduct) {
        ArrayList<Product> localArrayList = getData();
        Intent localIntent = new Intent(getActivity(), ProductSlideActivity.class);
        localIntent.putParcelableArrayListExtra("com.sollalix" +
                ".wuaizhuishu.extra.ITEMS", localArrayList);
        localIntent.putExtra("com.sollalix.wuaizhuishu.extra" +
                ".POSITION", paramViewHolder.getAdapterPosition());
        // SHOW_COMMENT asks the slide screen to open on comments. Otherwise the intent matches
        // onProductClick.
        localIntent.putExtra("com.sollalix.wuaizhuishu.extra" +
                ".SHOW_COMMENT", true);
        startActivity(localIntent);
    }

    @Override
    public void onLikeClick(ProductViewHolder paramViewHolder, Product paramProduct) {
        if (!AccountManager.getInstance().isSignedIn()) {
            ToastUtils.show(R.string.prompt_sign_in_required);
            return;
        }
        boolean bool;
        // The target state is the inverse of the model's isLiked(), not of the checkbox. Two taps
        // before the ToggleEvent arrives therefore both request the same state.
        if (!paramProduct.isLiked()) {
            bool = true;
        } else {
            bool = false;
        }
        // Only the button flips now. The liked flag and count change when ToggleEvent arrives
        // after success.
        paramViewHolder.likeCheck.setChecked(bool);
        likeProduct(paramProduct, bool);
    }

    @com.squareup.otto.Subscribe
    public void onCommentEvent(CommentEvent paramCommentEvent) {
        // i is the data index of the product with that id and is used directly as the adapter
        // position, so rows must map one-to-one to data. It is -1 when no product matches.
        int i = -1;
        Product localProduct;
        // Example: with three products whose second has the comment's contentId, the loop stops at
        // i = 1. That product's count goes from 4 to 5, and row 1 is updated if its holder is
        // returned.
        Iterator<Product> localIterator = getData().iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                // Running off the end resets both values, so a list with no match leaves i at -1
                // and changes nothing.
                i = -1;
                localProduct = null;
                break;
            }
            localProduct = localIterator.next();
            i++;
            if (localProduct.id() == paramCommentEvent.comment.contentId()) {
                break;
            }
        }
        if (localProduct != null) {
            // The count is raised even when no holder is returned, so the next bind shows it.
            localProduct.setCommentCount(1 + localProduct.getCommentCount());
        }
        if ((i >= 0) && (this.recyclerView != null)) {
            // findViewHolderForAdapterPosition returns null for a row that is not laid out. In
            // that case only the model is changed.
            ProductViewHolder localViewHolder = (ProductViewHolder) this.recyclerView.findViewHolderForAdapterPosition(i);
            if (localViewHolder != null) {
                localViewHolder.commentCount.setText(FollowTextHelper.getCommentCountText(localProduct));
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onFavoriteEvent(PositionEvent paramPositionEvent) {
        // The event's position field is compared with product ids, and only the first match is
        // updated. No row is rebound here.
        Iterator<Product> localIterator = getData().iterator();
        // An event whose position matches no product id changes nothing. Only the favorite flag is
        // set, with no count involved.
        while (localIterator.hasNext()) {
            Product localProduct = localIterator.next();
            if (localProduct.id() == paramPositionEvent.position) {
                localProduct.setFavorite(paramPositionEvent.enabled);
                return;
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onFollowEvent(IndexEvent paramIndexEvent) {
        // Every product by that user is updated, not just the first, and each row found is
        // refreshed if a holder is returned.
        int i = -1;
        Iterator<Product> localIterator = getData().iterator();
        // i counts every product, matching or not, so it stays equal to the data index that is
        // used as the adapter position.
        while (localIterator.hasNext()) {
            Product localProduct = localIterator.next();
            i++;
            User localUser = localProduct.user();
            // Example: if products 0 and 2 both belong to the user whose id equals the event's
            // index, both following flags are set, and rows 0 and 2 are refreshed when their
            // holders exist.
            if (localUser.id() == paramIndexEvent.index) {
                localUser.setFollowing(paramIndexEvent.enabled);
                if (this.recyclerView != null) {
                    ProductViewHolder localViewHolder = (ProductViewHolder) this.recyclerView.findViewHolderForAdapterPosition(i);
                    if (localViewHolder != null) {
                        localViewHolder.followButton.setText(FollowTextHelper.getFollowText(paramIndexEvent
                                .enabled));
                        localViewHolder.followButton.setChecked(paramIndexEvent.enabled);
                    }
                }
            }
        }
        // In feed mode, a successful follow while the list is empty triggers a refresh.
        if ((this.feedMode) && (paramIndexEvent.enabled) && (getData().isEmpty()))
            refresh();
    }

    @com.squareup.otto.Subscribe
    public void onLikeEvent(ToggleEvent paramToggleEvent) {
        // The event's index field is compared with product ids. i is the data index, or -1 when
        // nothing matches.
        int i = -1;
        Product localProduct = null;
        Iterator<Product> localIterator = getData().iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                i = -1;
                break;
            }
            Product localCandidate = localIterator.next();
            i++;
            // Example: a match at data index 3 with 10 likes and enabled true ends with liked true
            // and a count of 11, and row 3's checkbox and text are updated if bound. With enabled
            // false the count would be 9.
            if (localCandidate.id() == paramToggleEvent.index) {
                localProduct = localCandidate;
                break;
            }
        }
        if (localProduct != null) {
            localProduct.setLiked(paramToggleEvent.enabled);
            int j = localProduct.getLikeCount();
            int k;
            if (paramToggleEvent.enabled) {
                k = 1;
            } else {
                k = -1;
            }
            // Adjusted locally by one instead of being fetched again.
            localProduct.setLikeCount(k + j);
        }
        // i >= 0 only when a product matched, so localProduct is non-null inside. The text is
        // built after the count change above, so it shows the adjusted number.
        if ((i >= 0) && (this.recyclerView != null)) {
            ProductViewHolder localViewHolder = (ProductViewHolder) this.recyclerView.findViewHolderForAdapterPosition(i);
            if (localViewHolder != null) {
                localViewHolder.likeCheck.setChecked(paramToggleEvent.enabled);
                localViewHolder.likeCheck.setText(FollowTextHelper.getLikeCountText(localProduct));
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onSignEvent(SignEvent event) {
        // Only in feed mode, and only when signedIn is true, is page 1 loaded again.
        if ((this.feedMode) && (event.signedIn)) {
            // A sign-out event reloads nothing. After sign-in, page 1 comes from whichever source
            // createRequest picks, since it checks isSignedIn on every call.
            loadPage(1);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the handlers registered in onCreate.
        ClientHolder.getClient().unregister(this);
        super.onDestroy();
    }
}
