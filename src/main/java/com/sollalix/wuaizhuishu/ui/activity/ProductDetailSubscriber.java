/*
 * Observer for a product detail load. Each emitted Product is bound to the activity, and two
 * fragments are added in one transaction: the comment fragment into R.id.container and the action
 * fragment into R.id.action_container. On error it shows the parsed error's message when it has a
 * positive resource id, and otherwise a generic product-load failure.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.ui.fragment.ProductActionFragment;
import com.sollalix.wuaizhuishu.ui.fragment.ProductCommentFragment;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.ErrorParser;

class ProductDetailSubscriber implements rx.Observer {
  final ProductDetailActivity activity;

  ProductDetailSubscriber(ProductDetailActivity activity) {
    this.activity = activity;
  }

  public void showProduct(Product product) {
    activity.bindProduct(product);
    // Along with the product, the comment fragment receives the activity's showComment flag and
    // commentId.
    activity.getSupportFragmentManager().beginTransaction().
            add(R.id.container, ProductCommentFragment.newInstance(product, activity.showComment,
                    activity.commentId)).
            add(R.id.action_container, ProductActionFragment.newInstance(product)).
            commit();
  }

  @Override public void onCompleted() {

  }

  @Override
  public void onError(Throwable error) {
    ErrorResult errorResult = ErrorParser.parse(activity.tag, error);
    // A resource id of 0 or less falls through to the generic failure text.
    if (errorResult != null && errorResult.messageResource() > 0) {
      ToastUtils.showToast(errorResult.messageResource());
    } else {
      ToastUtils.showToast(R.string.prompt_product_load_failure);
    }
  }

  @Override
  public void onNext(Object product) {
    showProduct((Product) product);
  }
}
