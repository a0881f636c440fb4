package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ev;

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

import d.h_2;

/**
 * Paged list of ordered products filtered by one order status.
 */
public class OrderProductListFragment extends RefreshListFragment<ProductItem>
    implements OrderActionListener {
  /**
   * Used both for the superclass page size and for the server request, so the two always agree.
   */
  private static final int PAGE_SIZE = 10;

  private Status status;

  public OrderProductListFragment() {
    super(PAGE_SIZE);
  }

  /**
   * status must be the name of a Status constant.
   */
  public static OrderProductListFragment newInstance(String status) {
    OrderProductListFragment fragment = new OrderProductListFragment();
    Bundle bundle = new Bundle();
    bundle.putString("com.sollalix.wuaizhuishu.extra.STATUS", status);
    fragment.g(bundle);
    return fragment;
  }

  @Override
  public BaseRecyclerAdapter<ProductItem> createAdapter() {
    return new OrderActionAdapter(this, status);
  }

  // Shipping changes only the lists of orders waiting for shipment or its confirmation
  @com.e.c.l
  public void onShipItemsEvent(EvMessage event) {
    if (event.isSuccessful()) {
      // There is no default branch, so lists for other statuses ignore the event.
      switch (status) {
        case shipment_pending:
        case shipment_confirmation:
          refresh();
          break;
      }
    }
  }

  @Override
  public void a(Bundle savedInstanceState) {
    // valueOf throws on a null or unknown name. status is assigned before the superclass call;
    // createAdapter and createRequest both use it.
    if (j() != null) {
      status = Status.valueOf(j().getString("com.sollalix.wuaizhuishu.extra.STATUS"));
    }
    super.a(savedInstanceState);
    // Paired with the b(this) call in x().
    ClientHolder.getClient().a(this);

    // Pages are numbered from 1.
    loadPage(1);
  }

  @Override
  public void x() {
    ClientHolder.getClient().b(this);
    super.x();
  }

  @Override
  public void onSendProduct(ev holder, Order order) {
    Intent intent = new Intent(l(), ShipmentActivity.class);
    intent.putExtra("com.sollalix.wuaizhuishu.extra.ITEM", order);
    a(intent);
  }

  @Override
  public h_2<ArrayResult<ProductItem>> createRequest(int page) {
    // The status name is sent as the filter, and each page of orders is turned into product items
    // by ProductItemMapper.
    return ApiClient.service.getOrders(status.name(), page, PAGE_SIZE).b(new ProductItemMapper(this));
  }

  @Override
  public void onViewTracking(ev holder, Order order) {
    Intent intent = new Intent(l(), TrackingDetailActivity.class);
    intent.putExtra("com.sollalix.wuaizhuishu.extra.NUMBER", order.number());
    a(intent);
  }

  @Override
  public void onProductDetailClick(ev holder, ProductItem product) {
    Intent intent = new Intent(l(), OrderDetailActivity.class);
    intent.putExtra("com.sollalix.wuaizhuishu.extra.ORDER", product.order);
    a(intent);
  }

  /**
   * true for the same two statuses that refresh in onShipItemsEvent; passed to toProductItems.
   */
  final boolean reloadCurrentPage() {
    boolean refresh = false;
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
  public void onProductClick(ev holder, ProductItem item) {
  }
}
