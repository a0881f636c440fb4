/*
 * Handles the response of the product request made by UserProfileFragment.loadProducts. Each
 * emitted result's data goes to the fragment's productAdapter. If reading that data throws, the
 * failure is logged and a toast is shown, and the adapter keeps its previous products. Errors show
 * the parsed server message when it has a positive resource, and a fixed text otherwise.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ErrorParser;

import rx.Observer;
import timber.log.Timber;

class ProductsObserver implements Observer {
    final UserProfileFragment profile;

    ProductsObserver(UserProfileFragment profile) {
        this.profile = profile;
    }

    public void onProductsLoaded(ArrayResult<Product> response) {
        Product[] items;
        try {
            items = response.data();
        } catch (Exception e) {
            Timber.e(e, "product response failure");
            ToastUtils.showToast(R.string.prompt_response_failure);
            return;
        }

        profile.productAdapter.setProducts(items);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ErrorResult response = ErrorParser.parse(profile.tag, e);
        if (response != null && response.messageResource() > 0) {
            ToastUtils.showToast(response.messageResource());
        } else {
            ToastUtils.showToast("Failed to load products");
        }
    }

    @Override
    public void onNext(Object response) {
        // The cast relies on loadProducts subscribing this observer only to an
        // ArrayResult<Product> stream.
        onProductsLoaded((ArrayResult<Product>) response);
    }
}
