/*
 * Shows the actions for one product: buy-now, add-to-cart, comment, share and favorite buttons,
 * plus private-message and cart menu items. Each control gets a small listener class that calls
 * back into package-private methods here; the cart, comment, share and favorite listeners do
 * nothing until product is set. Add-to-cart either opens the variation chooser or sends the single
 * variation. A favorite change is sent as an API request whose success is posted as a
 * PositionEvent. The fragment stays registered on the bus from onCreate to onDestroy so its
 * favorite check follows those events.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.entity.Variation;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.ui.activity.ChatActivity;
import com.sollalix.wuaizhuishu.ui.event.SignEvent;
import com.sollalix.wuaizhuishu.ui.event.PositionEvent;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.ui.helper.ShareFragmentHelper;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import java.util.ArrayList;

public class ProductActionFragment extends BaseFragment implements OnVariationChosenListener {

    private ShareFragment shareHelper;
    private CommentDialogFragment commentDialog;
    /**
     * Current product, package-visible for the listener classes. It comes from the ITEM argument
     * in onCreate or from setProduct, and it is null before either.
     */
    Product product;
    private Button cartButton;
    private Button buyNowButton;
    private CheckedTextView favoriteCheck;
    /**
     * One chooser dialog per fragment, found again by its tag after a restore; it calls back
     * onChosen.
     */
    private VariationChooserFragment variationDialog;

    public static ProductActionFragment newInstance(Product product) {
        ProductActionFragment fragment = new ProductActionFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.sollalix.wuaizhuishu.extra.ITEM", product);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view) {
        buyNowButton = (Button) view.findViewById(R.id.btn_buy_now);
        buyNowButton.setText(R.string.label_item_cart);
        buyNowButton.setOnClickListener(new BuyNowListener(this, this));

        cartButton = (Button) view.findViewById(R.id.btn_cart);
        cartButton.setOnClickListener(new CartButtonListener(this, this));

        view.findViewById(R.id.btn_comment).setOnClickListener(new CommentButtonListener(this, this));
        view.findViewById(R.id.btn_share).setOnClickListener(new ShareButtonListener(this));

        favoriteCheck = (CheckedTextView) view.findViewById(R.id.check_favorite);
        view.findViewById(R.id.btn_favorite).setOnClickListener(new FavoriteButtonListener(this, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_action, container, false);
        bindViews(view);
        // A product from the arguments is applied only now, because refreshViews needs the views
        // bound above.
        if (product != null) {
            setProduct(product);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        shareHelper = ShareFragmentHelper.getShareFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // register EventBus subscriber
        ClientHolder.getClient().register(this);
        if (getArguments() != null) {
            Bundle args = getArguments();
            product = (Product) args.getParcelable("com.sollalix.wuaizhuishu.extra.ITEM");
        }
        if (savedInstanceState != null) {
            // After a restore, the chooser that the FragmentManager re-created is found by tag. It
            // then gets this fragment as listener again, and no second copy is made.
            variationDialog = (VariationChooserFragment) getFragmentManager().findFragmentByTag("com.sollalix.wuaizhuishu.ui.fragment.ProductActionFragment.TAG_CHOOSE_VARIATION");
        }
        if (variationDialog == null) {
            variationDialog = new VariationChooserFragment();
        }
        variationDialog.setListener(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // no private message to the user's own product
        menu.findItem(R.id.action_private_message).setVisible(!isSelfUser());
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_product_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case R.id.action_private_message:
                openPrivateMessage();
                break;
            case R.id.action_cart:
                openCart();
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    private void openCart() {
        new OpenCartListener(this, this).perform();
    }

    private void openPrivateMessage() {
        new PrivateMessageListener(this, this).perform();
    }

    public void setProduct(Product product) {
        this.product = product;
        // The chooser gets the same product so its variations match.
        variationDialog.setProduct(product);
        refreshViews();
        // The menu is prepared again so the private-message item follows the new product's owner.
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Requires product and the bound views. Non-sale takes precedence for the label: a non-sale
     * product with no stock shows the non-sale text. Either state disables both the buy-now and
     * the cart button.
     */
    private void refreshViews() {
        favoriteCheck.setChecked(product.isFavorite());
        boolean nonSale = product.isNonSale();
        boolean outOfStock = !product.inStock();
        buyNowButton.setText(nonSale ? R.string.action_non_sale_product :
                outOfStock ? R.string.action_out_of_stock : R.string.label_item_cart);
        buyNowButton.setEnabled(!nonSale && !outOfStock);
        cartButton.setEnabled(!nonSale && !outOfStock);
    }

    /*package*/
    final void startPrivateChat() {
        // Before opening ChatActivity, the owner is saved to the local database. The chat gets the
        // IM client ids of the current user and of the owner, current user first, and is titled
        // with the owner's label.
        if (!isSelfUser()) {
            User owner = product.user();
            // insert into database first
            new DatabaseHelper(getActivity()).saveUser(owner);
            // user id list
            ArrayList<String> ids = new ArrayList<>();
            ids.add(ImManager.toClientId(AccountManager.getInstance().getUser().id()));
            ids.add(ImManager.toClientId(owner.id()));
            // start chat
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("com.sollalix.wuaizhuishu.extra.TITLE", owner.getLabel());
            intent.putStringArrayListExtra("com.sollalix.wuaizhuishu.extra.IDS", ids);
            startActivity(intent);
        }
    }

    private boolean isSelfUser() {
        // Passes the product owner's id to AccountManager.isSelf; the answer hides the
        // private-message item and skips the chat.
        return AccountManager.getInstance().isSelf(product.user().id());
    }

    /*package*/
    final void toggleFavorite() {
        // The check flips before the request is sent, and the request carries the new checked
        // state.
        boolean favorite = !favoriteCheck.isChecked();
        favoriteCheck.setChecked(favorite);
        requestFavorite(product, favoriteCheck.isChecked());
    }

    /**
     * Chooses add or remove from favorite. The call runs on the io scheduler, results come back on
     * the main thread, and the subscription ends when the fragment is destroyed.
     */
    private void requestFavorite(Product product, boolean favorite) {
        (favorite
                ? ApiClient.service.addFavorite(product.id())
                : ApiClient.service.removeFavorite(product.id()))
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FavoriteSubscriber(this, product, favorite));
    }

    /*package*/
    final void addToCart() {
        // With more than one variation, the user picks one and an amount in the chooser, which
        // calls onChosen. Otherwise the first variation is added with amount 1.
        if (product.getVariations().length > 1) {
            variationDialog.show(getFragmentManager(), "com.sollalix.wuaizhuishu.ui.fragment.ProductActionFragment.TAG_CHOOSE_VARIATION");
        } else {
            addVariationToCart(product.getVariations()[0], 1);
        }
    }

    @Override
    public void onChosen(Variation variation, int amount) {
        addVariationToCart(variation, amount);
    }

    /**
     * Uses the same threading and destroy binding as requestFavorite; AddToCartSubscriber handles
     * the outcome.
     */
    private void addVariationToCart(final Variation variation, int amount) {
        ApiClient.service.addToCart(variation.id(), amount)
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AddToCartSubscriber(this));
    }

    /**
     * Reuses the cached dialog, else the one the FragmentManager holds under the comment tag, else
     * a new one. The current product is set on every call.
     */
    private CommentDialogFragment getCommentDialog() {
        if (commentDialog == null) {
            CommentDialogFragment f = (CommentDialogFragment) getFragmentManager()
                    .findFragmentByTag("com.sollalix.wuaizhuishu.ui.fragment.ProductActionFragment.TAG_EDIT_COMMENT");
            commentDialog = (f == null) ? new CommentDialogFragment() : f;
        }
        commentDialog.setProduct(product);
        return commentDialog;
    }

    static CommentDialogFragment commentDialogOf(ProductActionFragment fragment) {
        return fragment.getCommentDialog();
    }

    /*package*/
    final void shareProduct() {
        shareHelper.showProduct(product);
    }

    @com.squareup.otto.Subscribe
    public void onFavoriteEvent(final PositionEvent event) {
        // Events for other products are ignored. A match updates both the model and the check, and
        // this includes the event this fragment's own FavoriteSubscriber posts.
        if (product.id() == event.position) {
            product.setFavorite(event.enabled);
            favoriteCheck.setChecked(event.enabled);
        }
    }

    @com.squareup.otto.Subscribe
    public void onSignEvent(SignEvent event) {
        // A change in sign-in can change whether the owner is the current user, so the menu is
        // prepared again.
        getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public void onDestroy() {
        ClientHolder.getClient().unregister(this);
        super.onDestroy();
    }

}
