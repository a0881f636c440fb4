/*
 * Reports the outcome of a publish or unpublish request for ManageProductListFragment. publish ==
 * 1 selects the publish messages and any other value selects the unpublish ones. A delivered
 * Product is posted to the client bus as ProductChange.changed, then a success toast is shown. On
 * error, a message resource parsed from the exception is preferred over the generic failure text.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.ui.event.ProductChange;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class PublishResultObserver implements rx.Observer {
    final ManageProductListFragment owner;
    final int publish;

    PublishResultObserver(ManageProductListFragment owner, int publish) {
        this.owner = owner;
        this.publish = publish;
    }

    void handlePublishResult(Product product) {
        ClientHolder.getClient().post(
                ProductChange.changed(product));
        ToastUtils.showToast(publish == 1 ? R.string.prompt_product_publish_success
                : R.string.prompt_product_unpublish_success);
    }

	@Override
	public void onCompleted() {
		
	}

	@Override
	public void onError(Throwable e) {
		ErrorResult result = ErrorParser.parse(owner.tag, e);
        // A null parse result or a resource id of 0 or less falls back to the generic text. For
        // example, with publish 1 that is prompt_product_publish_failure.
        if (result != null && result.messageResource() > 0) {
            ToastUtils.showToast(result.messageResource());
        } else {
            ToastUtils.showToast(publish == 1 ? R.string.prompt_product_publish_failure
                    : R.string.prompt_product_unpublish_failure);
        }
		
	}

	@Override
	public void onNext(Object o) {
		handlePublishResult((Product)o);
		
	}
}
