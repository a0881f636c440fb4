/*
 * A refreshable, paged list of orders with one status, from getMerchantOrders, shown as product
 * items. The status name arrives in the arguments and becomes an Order.Status in onCreate. That
 * status drives the adapter, the server request and the showPayment flag that ProductItemMapper
 * reads. Item actions open shipment, tracking or order detail screens. While the fragment lives it
 * is registered on the event bus, so a successful EvMessage refreshes the shipment lists.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView.ViewHolder;

import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.Order.Status;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.ui.activity.OrderDetailActivity;
import com.sollalix.wuaizhuishu.ui.activity.ShipmentActivity;
import com.sollalix.wuaizhuishu.ui.activity.TrackingDetailActivity;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.OrderActionAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.OrderActionListener;
import com.sollalix.wuaizhuishu.ui.event.EvMessage;

import rx.Observable;

public class OrderProductListFragment extends RefreshListFragment<ProductItem>
    implements OrderActionListener {
  /**
   * Used both as the base class page size and as the size of each server request, so the two
   * agree.
   */
  private static final int PAGE_SIZE = 10;

  private Status status;

  public OrderProductListFragment() {
    super(PAGE_SIZE);
  }

  /**
   * The string must equal an Order.Status constant name, because onCreate passes it to
   * Status.valueOf, which throws for any other name.
   */
  public static OrderProductListFragment newInstance(String status) {
    OrderProductListFragment fragment = new OrderProductListFragment();
    Bundle bundle = new Bundle();
    bundle.putString("com.sollalix.wuaizhuishu.extra.STATUS", status);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public BaseRecyclerAdapter<ProductItem> createAdapter() {
    // The adapter is built with the status parsed in onCreate.
    return new OrderActionAdapter(this, status);
  }

  // Shipping changes only the lists of orders waiting for shipment or its confirmation
  @com.squareup.otto.Subscribe
  public void onShipItemsEvent(EvMessage event) {
    if (event.isSuccessful()) {
      switch (status) {
        case shipment_pending:
        case shipment_confirmation:
          refresh();
          break;
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (getArguments() != null) {
      // Parsed before super.onCreate, so status is already set when the base class runs.
      status = Status.valueOf(getArguments().getString("com.sollalix.wuaizhuishu.extra.STATUS"));
    }
    super.onCreate(savedInstanceState);
    // Paired with the unregister(this) call in onDestroy().
    ClientHolder.getClient().register(this);

    // Pages start at 1; the first page is requested as soon as the fragment is created.
    loadPage(1);
  }

  @Override
  public void onDestroy() {
    ClientHolder.getClient().unregister(this);
    super.onDestroy();
  }

  @Override
  public void onSendProduct(ViewHolder holder, Order order) {
    Intent intent = new Intent(getActivity(), ShipmentActivity.class);
    intent.putExtra("com.sollalix.wuaizhuishu.extra.ITEM", order);
    startActivity(intent);
  }

  @Override
  public Observable<ArrayResult<ProductItem>> createRequest(int page) {
    // The status name goes to the server as the filter, and each page of orders is converted to
    // product items.
    return ApiClient.service.getMerchantOrders(status.name(), page, PAGE_SIZE).map(new ProductItemMapper(this));
  }

  @Override
  public void onViewTracking(ViewHolder holder, Order order) {
    Intent intent = new Intent(getActivity(), TrackingDetailActivity.class);
    // Only the order number is passed; the tracking screen works from that alone.
    intent.putExtra("com.sollalix.wuaizhuishu.extra.NUMBER", order.number());
    startActivity(intent);
  }

  @Override
  public void onProductDetailClick(ViewHolder holder, ProductItem product) {
    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
    // The product's own order is what the detail screen receives.
    intent.putExtra("com.sollalix.wuaizhuishu.extra.ORDER", product.order);
    startActivity(intent);
  }

  final boolean showPayment() {
    boolean refresh = false;
    // True only for shipment_pending and shipment_confirmation; every other status yields false.
    switch (status) {
      case shipment_pending:
      case shipment_confirmation:
        refresh = true;
        break;
      default:
        break;
    }
    return refresh;
  }

  @Override
  public void onProductClick(ViewHolder holder, ProductItem item) {
  }
}
