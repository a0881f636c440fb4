/*
 * Menu action for MeFragment that opens CartActivity, passing no extras. The fragment starts it,
 * so the launch goes through the fragment rather than a bare context.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.CartActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class CartItemAction extends MenuActionItem {
  private final MeFragment fragment;

  CartItemAction(MeFragment fragment, WidgetCallback callback) {
    super(callback);
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    fragment.startActivity(new Intent(fragment.getActivity(), CartActivity.class));
  }
}
