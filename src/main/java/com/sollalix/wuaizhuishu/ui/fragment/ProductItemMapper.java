/*
 * Converts a page of orders into a page of product items for OrderProductListFragment, keeping the
 * count and the previous and next links. The fragment's showPayment flag is read on every mapping
 * and passed to ProductItemAdapter.toProductItems.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.ui.adapter.ProductItemAdapter;

class ProductItemMapper implements rx.functions.Func1 {
  private final OrderProductListFragment fragment;

  ProductItemMapper(OrderProductListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Object call(Object input) {
    return mapResult((ArrayResult<Order>) input);
  }

  public ArrayResult<ProductItem> mapResult(ArrayResult<Order> result) {
    ProductItem[] data = ProductItemAdapter.toProductItems(result.data(),
        fragment.showPayment());
    return new ArrayResult<>(data, result.count(), result.previous(), result.next());
  }
}
