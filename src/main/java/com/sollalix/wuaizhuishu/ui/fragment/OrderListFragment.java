/*
 * Shows the user's orders for one status as a paged list with pull-to-refresh, and turns row
 * actions into payment, detail, tracking and receipt-confirmation screens or requests. onCreate
 * parses the status from the arguments, registers for events and loads page 1. Each page is
 * fetched with getUserOrders and mapped by OrderResultMapper into ProductItem rows, and the mapper
 * calls back into showPayment. Confirming receipt shows a loading dialog, and
 * ReceiveItemsSubscriber posts a SimpleResult that comes back to onReceiveItemsEvent. Pay and
 * receipt events refresh the list only for the statuses they can affect.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.activity.OrderDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.PayActivity;
import com.sollalix.wuaizhuishu.ui.activity.TrackingDetailActivity;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.BuyerOrderActionAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.BuyerOrderActionListener;
import com.sollalix.wuaizhuishu.ui.event.OperationResult;
import com.sollalix.wuaizhuishu.ui.event.SimpleResult;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import rx.Observable;

/**
 * Order list for one Order.Status, 10 items per page. It receives onPayEvent and
 * onReceiveItemsEvent while registered with ClientHolder's client, which is set up in onCreate
 * and removed in onDestroy().
 */
public class OrderListFragment extends RefreshListFragment<ProductItem> implements BuyerOrderActionListener  {
    /**
     * Set once in onCreate and used for the request filter, the adapter and the refresh decisions
     * in both event handlers.
     */
    private Order.Status       status;
    /**
     * Created on the first receipt confirmation and reused for later ones.
     */
    private LoadingDialog      loadingDialog;

    public OrderListFragment() {
        // Page size 10, which must match the size that createRequest sends to the server.
        super(10);
    }

    /**
     * The first call builds the dialog with LoadingDialog.create, and later calls only show the
     * existing one again.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(getActivity(), R.string.prompt_items_receiving);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Hides the dialog. Only call it after showLoadingDialog has created the dialog.
     */
    final void hideLoadingDialog() {
        loadingDialog.hide();
    }

    /**
     * The string must be the exact name of an Order.Status constant, because onCreate parses it
     * with valueOf.
     */
    public static OrderListFragment newInstance(String status) {
        final OrderListFragment fragment = new OrderListFragment();
        final Bundle args = new Bundle();
        args.putString("com.sollalix.wuaizhuishu.extra.STATUS", status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True for payment_pending, shipment_pending and shipment_confirmation, and false otherwise.
     * Because the switch has no default branch, completed and any other status keep the initial
     * false.
     */
    final boolean showPayment() {
        boolean showPayment = false;
        switch (status) {
            case payment_pending:
            case shipment_pending:
            case shipment_confirmation:
                showPayment = true;
                break;
        }
        return showPayment;
    }

    @Override
    public BaseRecyclerAdapter<ProductItem> createAdapter() {
        // The adapter reports row actions back to this fragment through BuyerOrderActionListener.
        return new BuyerOrderActionAdapter(this, status);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            final String statusName = getArguments().getString("com.sollalix.wuaizhuishu.extra.STATUS");
            // Enum.valueOf throws IllegalArgumentException for an unknown name and
            // NullPointerException if the key is missing.
            status = Order.Status.valueOf(statusName);
        }
        super.onCreate(savedInstanceState);
        ClientHolder.getClient().register(this);
        // Pages are numbered from 1.
        loadPage(1);
    }

    @Override
    public void onPay(android.support.v7.widget.RecyclerView.ViewHolder holder, Order order) {
        final Intent payIntent = new Intent(getActivity(), PayActivity.class);
        // PayActivity receives the whole order, not just its number.
        payIntent.putExtra("com.sollalix.wuaizhuishu.extra.ORDER", order);
        startActivity(payIntent);
    }

    @Override
    public void onProductPicked(android.support.v7.widget.RecyclerView.ViewHolder holder, ProductItem item) {

    }

    @Override
    public Observable<ArrayResult<ProductItem>> createRequest(int page) {
        // The status name is the server-side filter. Each page of 10 orders is turned into product
        // rows before the base list sees it.
        return ApiClient.service.getUserOrders(status.name(), page, 10)
                .map(new OrderResultMapper(this));
    }

    @Override
    public void onRemind(android.support.v7.widget.RecyclerView.ViewHolder holder, Order order) {

    }

    @Override
    public void onDetailClicked(android.support.v7.widget.RecyclerView.ViewHolder holder, ProductItem item) {
        final Intent detailIntent = new Intent(getActivity(), OrderDetailActivity.class);
        // The detail screen receives the order that the tapped product row belongs to.
        detailIntent.putExtra("com.sollalix.wuaizhuishu.extra.ORDER", item.order);
        startActivity(detailIntent);
    }

    @Override
    public void onViewTracking(android.support.v7.widget.RecyclerView.ViewHolder holder, Order order) {
        final Intent trackingIntent = new Intent(getActivity(), TrackingDetailActivity.class);
        // Tracking needs only the order number.
        trackingIntent.putExtra("com.sollalix.wuaizhuishu.extra.NUMBER", order.number());
        startActivity(trackingIntent);
    }

    @Override
    public void onReceiveItems(android.support.v7.widget.RecyclerView.ViewHolder holder, Order order) {
        // The dialog is shown before subscribing, and ReceiveItemsSubscriber hides it on both
        // completion and error.
        showLoadingDialog();
        // The request is cut off when the fragment is destroyed. It runs on the io scheduler, and
        // results arrive on the main thread because the subscriber touches the dialog.
        ApiClient.service.confirmReceipt(order.number())
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ReceiveItemsSubscriber(this));
    }

    @com.squareup.otto.Subscribe
    public void onPayEvent(OperationResult event) {
        // After a successful payment only the payment_pending and shipment_pending lists reload,
        // and other tabs keep their rows.
        if (event.isSuccessful()) {
            switch (status) {
                case payment_pending:
                case shipment_pending:
                    refresh();
                    break;
                default:
                    break;
            }
        }
    }

    @com.squareup.otto.Subscribe
    public void onReceiveItemsEvent(SimpleResult result) {
        // A message from the result wins, then the generic success or failure string. A result
        // that is neither successful nor failed and carries no message shows no toast.
        if (!TextUtils.isEmpty(result.getMessage())) {
            ToastUtils.showToast(result.getMessage());
        } else if (result.isSuccessful()) {
            ToastUtils.showToast(R.string.prompt_receive_items_success);
        } else if (result.isFailed()) {
            ToastUtils.showToast(R.string.prompt_receive_items_failure);
        }
        // A successful receipt reloads only the shipment_confirmation and completed lists.
        if (result.isSuccessful()) {
            switch (status) {
                case shipment_confirmation:
                case completed:
                    refresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so no events reach a
        // destroyed fragment.
        ClientHolder.getClient().unregister(this);
        super.onDestroy();
    }
}
