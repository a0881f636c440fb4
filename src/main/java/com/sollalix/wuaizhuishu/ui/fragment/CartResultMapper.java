package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.ui.adapter.CartAdapter;
import com.sollalix.wuaizhuishu.util.ArrayUtils;

import rx.functions.Func1;

/**
 * Replaces each page of orders with the flat list of their product items. The server's count and
 * paging links are kept unchanged.
 */
class CartResultMapper implements Func1<ArrayResult<Order>, ArrayResult<ProductItem>> {

    final CartFragment fragment;

    CartResultMapper(CartFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArrayResult<ProductItem> call(ArrayResult<Order> input) {
        ProductItem[] items = CartAdapter.flatten(input.data());
        // Only non-empty pages reset the box. post runs the reset on the view's UI thread,
        // whatever thread the mapper runs on; before the view exists the box is still unchecked.
        if (!ArrayUtils.isEmpty(items) && fragment.checkAllBox != null) {
            fragment.checkAllBox.post(new ClearCheckRunnable(this));
        }
        return new ArrayResult<>(items, input.count(), input.previous(), input.next());
    }

}
