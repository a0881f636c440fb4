/*
 * Menu action for MeFragment that opens ManageOrderActivity with the MERCHANT extra set to false.
 * The merchant variant opens the same screen with that extra set to true.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.ManageOrderActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class ManageOrderItemAction extends MenuActionItem {
  private final MeFragment fragment;

  ManageOrderItemAction(MeFragment fragment, WidgetCallback callback) {
    super(callback);
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    Intent intent = new Intent(fragment.getActivity(), ManageOrderActivity.class);
    intent.putExtra("com.sollalix.wuaizhuishu.extra.MERCHANT", false);
    fragment.startActivity(intent);
  }
}
