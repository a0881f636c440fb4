/*
 * Menu action for MeFragment that opens ManageProductActivity with a plain intent and no extras.
 * The activity is started through the fragment, which also supplies the Intent's context.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.ManageProductActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class ManageProductItemAction extends MenuActionItem {
  private final MeFragment fragment;

  ManageProductItemAction(MeFragment fragment, WidgetCallback callback) {
    super(callback);
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    Intent intent = new Intent(fragment.getActivity(), ManageProductActivity.class);
    fragment.startActivity(intent);
  }
}
