/*
 * Shows one user's profile: a grid of their products under a profile header and a stats header,
 * revealed by a background animation that starts from a screen point. onCreate reads the user id
 * and reveal point from the arguments and registers on the event bus. onCreateView builds the
 * views and, for a positive id, requests the user and the products. The observer classes write the
 * results back into this fragment's package-private fields. The grid's adapter is attached only
 * when the reveal finishes, and bus events keep the header and menu in step.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.trello.rxlifecycle.FragmentEvent;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.AwardSlideActivity;
import com.sollalix.wuaizhuishu.ui.activity.ChatActivity;
import com.sollalix.wuaizhuishu.ui.activity.EditProfileActivity;
import com.sollalix.wuaizhuishu.ui.activity.FollowerListActivity;
import com.sollalix.wuaizhuishu.ui.activity.FollowingListActivity;
import com.sollalix.wuaizhuishu.ui.activity.ProductDetailActivity;
import com.sollalix.wuaizhuishu.ui.adapter.FollowTextHelper;
import com.sollalix.wuaizhuishu.ui.adapter.ProfileProductAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.ProfileProductListener;
import com.sollalix.wuaizhuishu.ui.adapter.ProfileProductViewHolder;
import com.sollalix.wuaizhuishu.ui.event.FlagEvent;
import com.sollalix.wuaizhuishu.ui.event.IndexEvent;
import com.sollalix.wuaizhuishu.ui.event.SignEvent;
import com.sollalix.wuaizhuishu.ui.helper.DisplayUtils;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.ui.widget.ContentLoadingProgress;
import com.sollalix.wuaizhuishu.ui.widget.OnRevealStateChangeListener;
import com.sollalix.wuaizhuishu.ui.widget.RevealBackgroundView;
import com.sollalix.wuaizhuishu.ui.widget.decoration.ExcludingSpacingItemDecoration;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ArrayUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class UserProfileFragment extends BaseFragment implements ProfileProductListener,
        OnRevealStateChangeListener {
    /**
     * Shared with ProductItemAnimator, which applies it to each added product. A single static
     * instance serves every fragment.
     */
    static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Set to this fragment in onCreate and given to Picasso and productAdapter, so onDestroyView
     * can cancel tagged loads in one call.
     */
    private Object requestTag;

    private int userId;
    User user;
    private StatsViewHolder optionsHeader;
    /**
     * The point the reveal starts from. initViews replaces the argument array with a copy shifted
     * up by the bar heights, or with {0, 0} when no point was given.
     */
    int[] revealLocation;
    ContentLoadingProgress progressBar;
    private RecyclerView productList;
    RevealBackgroundView revealBackground;
    private UserViewHolder profileHeader;
    ProfileProductAdapter productAdapter;
    /**
     * Zero means no start time, and ProductItemAnimator then uses the full 400 ms.
     */
    long animStartTime = 0L;
    /**
     * Stays -1 until the first add animation computes it as 400 ms minus the time since
     * animStartTime, floored at 0, and is then reused for every later item. Example: a start 150
     * ms earlier gives 250, and a start 600 ms earlier gives 0.
     */
    long animDelay = -1;

    /**
     * Returns early on one's own profile and requires user to be loaded. Saves the shown user to
     * the local database, then opens ChatActivity titled with the user's label, with client ids
     * listed signed-in user first, then shown user.
     */
    final void startChat() {
        if (isCurrentUser()) {
            return;
        }

        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        dbHelper.saveUser(user);

        ArrayList<String> ids = new ArrayList<>();
        ids.add(ImManager.toClientId(AccountManager.getInstance().getCurrentUser().id()));
        ids.add(ImManager.toClientId(user.id()));

        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.TITLE", user.getLabel());
        intent.putStringArrayListExtra("com.sollalix.wuaizhuishu.extra.IDS", ids);
        startActivity(intent);
    }

    /**
     * Compares the id from the arguments, not the loaded user, so the result is available before
     * any request completes.
     */
    final boolean isCurrentUser() {
        return AccountManager.getInstance().isCurrentUser(userId);
    }

    /**
     * Does nothing until user is set, either by UserInfoObserver or by onAccountEvent. The header
     * holders must exist, so this runs between initViews and onDestroyView.
     */
    final void bindUser() {
        if (user != null) {
            loadAvatar();
            bindName();
            bindSignature();
            bindAwards();
            bindFollowerCount();
            bindFollowingCount();
            bindProductCount();
            bindFollowButton();
        }
    }

    /**
     * Empty URLs are skipped and the view keeps its current image. The load is tagged with
     * requestTag so onDestroyView can cancel it.
     */
    private void loadAvatar() {
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            Picasso.with(getActivity())
                    .load(user.getAvatarUrl())
                    .tag(requestTag)
                    .fit()
                    .centerCrop()
                    .into(profileHeader.avatar);
        }
    }

    private void bindName() {
        profileHeader.nickname.setText(user.getLabel());
    }

    private void bindSignature() {
        String signature = user.getSignature();
        if (!TextUtils.isEmpty(signature)) {
            profileHeader.signature.setText(signature);
        }
    }

    private void bindAwards() {
        final Image[] awards = user.getAwardImages();
        final int childCount = profileHeader.awardsView.getChildCount();
        // Keeps the first child of awardsView and rebuilds the rest, so repeated binds don't stack
        // captions. Example: 4 children means removing 3, starting at index 1.
        if (childCount > 1) {
            profileHeader.awardsView.removeViews(1, childCount - 1);
        }
        if (ArrayUtils.isEmpty(awards)) {
            // The label is GONE but awardsView is only INVISIBLE, so the awards row keeps its
            // space.
            profileHeader.label.setVisibility(View.GONE);
            profileHeader.awardsView.setVisibility(View.INVISIBLE);
        } else {
            profileHeader.label.setVisibility(View.VISIBLE);
            profileHeader.awardsView.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // At most three captions are added. With five awards, only awards 0, 1 and 2 are
            // shown.
            for (int i = 0, length = awards.length; i < length && i < 3; i++) {
                TextView textView = (TextView) inflater.inflate(R.layout.award_item,
                        profileHeader.awardsView, false);
                textView.setText(awards[i].getCaption());
                profileHeader.awardsView.addView(textView);
            }
        }
    }

    /**
     * Passes every award image, not only the three shown captions, as a parcelable list. Requires
     * user to be loaded.
     */
    final void openAwards() {
        Intent intent = new Intent(getActivity(), AwardSlideActivity.class);
        intent.putParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS",
                ArrayUtils.toArrayList(user.getAwardImages()));
        startActivity(intent);
    }

    /**
     * Stores the id and reveal point as arguments, which onCreate reads back and onDestroyView
     * re-reads. A null point makes the reveal start at {0, 0}.
     */
    public static UserProfileFragment newInstance(int userId, int[] revealLocation) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("com.sollalix.wuaizhuishu.extra.USER_ID", userId);
        bundle.putIntArray("com.sollalix.wuaizhuishu.extra.LOCATION", revealLocation);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks for page 1 with up to 50 products. The request is bound until DESTROY, runs on the io
     * scheduler and delivers to ProductsObserver on the main thread.
     */
    private void loadProducts(int userId, boolean reload) {
        Observable<ArrayResult<Product>> request = ApiClient.service.getUserProducts(userId, 1, 50);
        request.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProductsObserver(this));
    }

    /**
     * Must run before the requests in onCreateView, because the observers use productAdapter and
     * progressBar.
     */
    private void initViews(View rootView) {
        revealBackground = (RevealBackgroundView) rootView.findViewById(R.id.reveal_background);
        revealBackground.setFillPaintColor(0xFFF3F3F3);

        // With no point argument, the reveal starts at the top-left corner.
        if (revealLocation == null) {
            revealLocation = new int[] {0, 0};
        } else {
            int statusBarHeight = DisplayUtils.getStatusBarHeight();
            int toolbarHeight = DisplayUtils.getActionBarHeight();
            Timber.d("statusBarSize: %d, actionBarSize: %d",
                    statusBarHeight, toolbarHeight);
            // Shifts y up by status bar plus action bar height, into a new array so the argument
            // array keeps its value. Example: y 600, bars 50 and 112, gives 438.
            revealLocation = new int[] {revealLocation[0], revealLocation[1] - (statusBarHeight + toolbarHeight)};
        }
        initRevealBackground();

        productList = (RecyclerView) rootView.findViewById(R.id.products);
        productList.setHasFixedSize(true);
        productList.setLayoutManager(createProductLayoutManager(2));
        ProductItemAnimator animator = new ProductItemAnimator(this);
        productList.setItemAnimator(animator);
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.horizontal_margin);
        // The column count is read back from the manager, so the spacing decoration matches the
        // resource value used in createProductLayoutManager.
        GridLayoutManager layoutManager = (GridLayoutManager) productList.getLayoutManager();
        int columnCount = layoutManager.getSpanCount();
        productList.addItemDecoration(new ExcludingSpacingItemDecoration(columnCount, horizontalSpacing, true, 2));

        // Both headers are inflated against productList without attaching them, then handed to the
        // adapter rather than added to the layout.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.view_user_profile_header,
                productList, false);
        profileHeader = new UserViewHolder(this, header);
        View options = LayoutInflater.from(getActivity()).inflate(R.layout.view_user_profile_options,
                productList, false);
        optionsHeader = new StatsViewHolder(this, options);
        // The adapter is not attached to productList here; onRevealStateChanged attaches it.
        productAdapter = new ProfileProductAdapter(this, profileHeader, optionsHeader);
        productAdapter.setRequestTag(requestTag);

        progressBar = (ContentLoadingProgress) rootView.findViewById(android.R.id.progress);
        // fetchUser subscribes with UserProfileProgressAction, and UserInfoObserver hides the bar
        // again on completion or error.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Picks followUser or unfollowUser by the follow flag. The button changes only when
     * FollowObserver posts its IndexEvent after the call completes and onFollowEvent receives it.
     */
    void toggleFollow(User user, boolean follow) {
        Observable<Void> request = follow ? ApiClient.service.followUser(user.id())
                : ApiClient.service.unfollowUser(user.id());
        request.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FollowObserver(this, user, follow));
    }

    private void bindFollowerCount() {
        int follower = user.followerCount();
        optionsHeader.followerCount.setText(String.valueOf(follower));
    }

    private void bindFollowingCount() {
        int following = user.followingCount();
        optionsHeader.followingCount.setText(String.valueOf(following));
    }

    private void bindProductCount() {
        int count = user.productCount();
        optionsHeader.productCount.setText(String.valueOf(count));
    }

    /**
     * On one's own profile, the button's visibility is left unchanged. Text and checked state both
     * come from isFollowing, so they stay in step.
     */
    private void bindFollowButton() {
        if (!isCurrentUser()) {
            profileHeader.followButton.setVisibility(View.VISIBLE);
            int textResId = FollowTextHelper.getFollowTextRes(user.isFollowing());
            profileHeader.followButton.setText(textResId);
            profileHeader.followButton.setChecked(user.isFollowing());
        }
    }

    /**
     * A zero id is the default when no id argument was given, and only the signed-in user's own
     * profile can be edited.
     */
    final void openEditProfile() {
        if (userId == 0 || !isCurrentUser()) {
            return;
        }

        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
        startActivity(intent);
    }

    /**
     * Zero is the missing-argument default, and there is no user whose followers could be listed.
     */
    final void openFollowers() {
        if (userId == 0) {
            return;
        }

        Intent intent = new Intent(getActivity(), FollowerListActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.USER_ID", userId);
        startActivity(intent);
    }

    /**
     * The same zero-id guard as openFollowers.
     */
    final void openFollowings() {
        if (userId == 0) {
            return;
        }

        Intent intent = new Intent(getActivity(), FollowingListActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.USER_ID", userId);
        startActivity(intent);
    }

    private void loadUserInfo() {
        fetchUser(userId);
    }

    private void loadInitialProducts() {
        loadProducts(userId, true);
    }

    /**
     * Registering this fragment as the state listener lets onRevealStateChanged decide when the
     * grid appears. The pre-draw listener starts the reveal after the first layout pass.
     */
    private void initRevealBackground() {
        revealBackground.setOnStateChangeListener(this);
        revealBackground.getViewTreeObserver().addOnPreDrawListener(new RevealPreDrawListener(this));
    }

    private RecyclerView.LayoutManager createProductLayoutManager(int spanType) {
        // The column count comes from an integer resource, so it can differ between device
        // configurations.
        int columnCount = getResources().getInteger(R.integer.profile_product_columns);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount,
                GridLayoutManager.VERTICAL, false);
        // Positions that HeaderAdapter.isLess reports for spanType take the whole row; the rest
        // take one column each.
        layoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(this, spanType, layoutManager));
        return layoutManager;
    }

    /**
     * Routes the private-message menu item through ChatClickHandler, passing this fragment as its
     * WidgetCallback. The handler's onChatClick calls startChat.
     */
    private void onPrivateMessageClick() {
        new ChatClickHandler(this, this).perform();
    }

    /**
     * Bound until DESTROY, so results stop arriving once the fragment is destroyed.
     * UserProfileProgressAction runs when the subscription starts, and UserInfoObserver receives
     * the user on the main thread.
     */
    private void fetchUser(int userId) {
        Observable<User> request = ApiClient.service.getUser(userId);
        request.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new UserProfileProgressAction(this))
                .subscribe(new UserInfoObserver(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
        initViews(rootView);

        // A non-positive id, including the 0 default, skips both requests and leaves the headers
        // unbound.
        if (userId > 0) {
            loadUserInfo();
            loadInitialProducts();
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Set before any view exists, because initViews hands it to the adapter. It is cleared in
        // onDestroy().
        requestTag = this;

        // Without arguments, userId stays 0 and revealLocation stays null.
        if (getArguments() != null) {
            userId = getArguments().getInt("com.sollalix.wuaizhuishu.extra.USER_ID", 0);
            revealLocation = getArguments().getIntArray("com.sollalix.wuaizhuishu.extra.LOCATION");
        }

        // Needed for onFollowEvent and onSignEvent. It is undone in onDestroy().
        ClientHolder.getClient().register(this);
    }

    /**
     * onSignEvent invalidates the menu, so this check re-runs whenever sign-in changes who the
     * current user is.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_private_message).setVisible(!isCurrentUser());
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_user_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Passes the product under the same ITEM extra key that albums use.
     */
    @Override
    public void onItemClick(ProfileProductViewHolder holder, Product item) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.ITEM", item);
        startActivity(intent);
    }

    /**
     * Only the private-message item is handled here. Any other item returns the base class's
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_private_message:
                onPrivateMessageClick();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * The adapter is attached only at STATE_FINISHED, so products first appear after the reveal,
     * and every other state keeps the list invisible. notifyItemRangeChanged covers every item,
     * including data set before the adapter was attached.
     */
    @Override
    public void onRevealStateChanged(int state) {
        if (state == RevealBackgroundView.STATE_FINISHED) {
            productList.setVisibility(View.VISIBLE);
            productList.setAdapter(productAdapter);
            productAdapter.notifyItemRangeChanged(0, productAdapter.getItemCount());
            Timber.v("animator: setAdapter");
        } else {
            productList.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels pending Picasso loads tagged with requestTag, whether from loadAvatar or from
        // the adapter.
        Picasso.with(getActivity()).cancelTag(requestTag);
        // From here on, productAdapter and both header holders are null, and the reveal origin is
        // the argument's again.
        revealLocation = getArguments() != null ? getArguments().getIntArray("com.sollalix.wuaizhuishu.extra.LOCATION") : null;
        productAdapter = null;
        profileHeader = null;
        optionsHeader = null;
        super.onDestroyView();
    }

    /**
     * Receives every follow change on the bus, including those started here through toggleFollow.
     * Only the shown user is updated, and the button only while the header exists.
     */
    @Subscribe
    public void onFollowEvent(IndexEvent event) {
        if (user != null && user.id() == event.index) {
            user.setFollowing(event.enabled);
            if (profileHeader != null) {
                profileHeader.followButton.setText(FollowTextHelper.getFollowTextRes(event.enabled));
                profileHeader.followButton.setChecked(event.enabled);
            }
        }
    }

    /**
     * The signed-in user was saved (edited or reloaded): their own profile shows the saved copy.
     */
    @Subscribe
    public void onAccountEvent(FlagEvent event) {
        User current = AccountManager.getInstance().getCurrentUser();
        // Rebinds only on one's own profile, only when the account holds a different object than
        // the one shown, and only while the view exists.
        if (isCurrentUser() && current != user && profileHeader != null) {
            user = current;
            bindUser();
        }
    }

    /**
     * Sign-in changes who the current user is, so the menu is rebuilt and onPrepareOptionsMenu
     * evaluates the private-message item again.
     */
    @Subscribe
    public void onSignEvent(SignEvent event) {
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so events stop reaching a destroyed fragment.
        ClientHolder.getClient().unregister(this);
        requestTag = null;
        super.onDestroy();
    }
}
