/*
 * Shows the user's cart as a paged list of product items, lets the user check rows, and opens
 * checkout with the checked ones. Pages come from the cart endpoint as orders, and
 * CartResultMapper flattens them into items. onSelectAllChanged, a CartActionListener callback,
 * recomputes the bottom bar's total, item count and check-all state from the adapter. The bar's
 * box and button, wired in setupCheckoutBar, call back into the package-private checkAllBox and
 * adapter fields. The fragment is registered on the event bus from onCreate to onDestroy and
 * reloads on any OperationResult.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.CheckoutActivity;
import com.sollalix.wuaizhuishu.ui.activity.ProductDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.UserProfileActivity;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.CartActionListener;
import com.sollalix.wuaizhuishu.ui.adapter.CartAdapter;
import com.sollalix.wuaizhuishu.ui.event.OperationResult;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.MoneyUtils;

import rx.Observable;

import java.util.ArrayList;

public class CartFragment extends RefreshListFragment<ProductItem>
        implements CartActionListener {

    /**
     * Package-private so CheckAllClickListener, CartResultMapper and ClearCheckRunnable can reach
     * it; it stays null until setupCheckoutBar runs.
     */
    CheckedTextView checkAllBox;
    private TextView totalAmount;
    private Button checkoutButton;
    CartAdapter adapter;

    public CartFragment() {
        super(20);
    }

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cart;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BaseRecyclerAdapter<ProductItem> createAdapter() {
        // The adapter receives this fragment as its CartActionListener and is kept in a field for
        // the selection loops and the click listeners.
        adapter = new CartAdapter(this);
        adapter.setChoiceMode(2);
        return adapter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onViewInitialized(View view, RecyclerView listView) {
        listView.setItemAnimator(new StaggeredAnimator());

        setupCheckoutBar(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClientHolder.getClient().register(this);

        // Runs before the view exists, which is why CartResultMapper checks checkAllBox for null
        // before posting its reset.
        loadPage(1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemClick(ViewHolder holder, ProductItem item) {
        Product product = item.product();
        // Items without a product are ignored rather than opening an empty detail screen.
        if (product != null) {
            Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
            intent.putExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", product.id());
            startActivity(intent);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSellerClick(ViewHolder holder, User seller) {
        if (seller != null) {
            Intent intent = new Intent(getActivity(), UserProfileActivity.class);
            intent.putExtra("com.sollalix.wuaizhuishu.extra.USER_ID", seller.id());
            startActivity(intent);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Observable<ArrayResult<ProductItem>> createRequest(int page) {
        // Asks for 20 orders per page and flattens them into items through CartResultMapper.
        return ApiClient.service.getCart(page, 20)
                .map(new CartResultMapper(this));
    }

    @Subscribe
    public void onPayEvent(OperationResult result) {
        // Any OperationResult reloads the cart, whatever the result holds.
        refresh();
    }

    @Override
    public void onDestroy() {
        ClientHolder.getClient().unregister(this);
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void onSelectAllChanged(boolean checked) {
        // Totals are recomputed over every row rather than adjusted by the change: with two
        // checked rows of total 1500 and 2500 and quantities 1 and 2, cost is 4000 and count is 3.
        long cost = 0;
        long count = 0;

        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            if (adapter.isItemChecked(i)) {
                ProductItem item = adapter.getItem(i);
                cost += item.total();
                count += item.quantity();
            }
        }

        totalAmount.setText(MoneyUtils.formatCentsWithSymbol(cost, true));
        checkoutButton.setText(getString(R.string.action_checkout, count));
        // The button is disabled when nothing is checked, and the checked flag only sets the box.
        checkoutButton.setEnabled(count > 0);
        checkAllBox.setChecked(checked);
    }

    private void setupCheckoutBar(View view) {
        checkAllBox = (CheckedTextView) view.findViewById(R.id.check_all);
        checkAllBox.setOnClickListener(new CheckAllClickListener(this));

        totalAmount = (TextView) view.findViewById(R.id.total_amount);
        checkoutButton = (Button) view.findViewById(R.id.btn_checkout);
        // Starts in the zero-selection state that onSelectAllChanged would produce.
        checkoutButton.setText(getString(R.string.action_checkout, 0));
        checkoutButton.setOnClickListener(new CheckoutClickListener(this));
        checkoutButton.setEnabled(false);
    }

    final void checkout() {
        // Capacity comes from the checked count, and the selections keep the list's order.
        ArrayList<ProductItem> selections = new ArrayList<>(adapter.getCheckedCount());
        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            if (adapter.isItemChecked(i)) {
                selections.add(adapter.getItem(i));
            }
        }

        Intent intent = new Intent(getActivity(), CheckoutActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.ITEMS", selections);
        startActivity(intent);
    }
}
