/*
 * Converts a page of Order results into a page of ProductItem rows for OrderListFragment, keeping
 * the count and the previous and next links unchanged. The raw call casts its input to
 * ArrayResult, so it may only be mapped onto order-list responses.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.ui.adapter.ProductItemAdapter;

class OrderResultMapper implements rx.functions.Func1 {
    final OrderListFragment outer;

    OrderResultMapper(OrderListFragment fragment) {
        outer = fragment;
    }

    public ArrayResult<ProductItem> mapToProducts(ArrayResult<Order> result) {
        // showPayment is read each time a page is mapped.
        final ProductItem[] products = ProductItemAdapter.toProductItems(result.data(), outer.showPayment());
        return new ArrayResult<>(products, result.count(), result.previous(), result.next());
    }

    @Override
    public Object call(Object o) {
        return mapToProducts((ArrayResult) o);
    }
}
