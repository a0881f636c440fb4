/*
 * Menu action for MeFragment that opens FundActivity with no extras. The activity is started
 * through the fragment, which also supplies the Intent's context.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.FundActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class FundItemAction extends MenuActionItem {
  private final MeFragment fragment;

  FundItemAction(MeFragment fragment, WidgetCallback callback) {
    super(callback);
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    fragment.startActivity(new Intent(fragment.getActivity(), FundActivity.class));
  }
}
