/*
 * Menu action for MeFragment that opens ManageOrderActivity with the MERCHANT extra set to true.
 * It differs from the non-merchant variant only in that flag.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.ManageOrderActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class ManageOrderMerchantItemAction extends MenuActionItem {
  private final MeFragment fragment;

  ManageOrderMerchantItemAction(MeFragment fragment, WidgetCallback callback) {
    super(callback);
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    Intent intent = new Intent(fragment.getActivity(), ManageOrderActivity.class);
    intent.putExtra("com.sollalix.wuaizhuishu.extra.MERCHANT", true);
    fragment.startActivity(intent);
  }
}
