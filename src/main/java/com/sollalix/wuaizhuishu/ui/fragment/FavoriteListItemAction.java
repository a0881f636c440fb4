/*
 * Menu action for MeFragment that opens FavoriteListActivity with no extras. The activity is
 * started through the fragment, which also supplies the Intent's context.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.FavoriteListActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class FavoriteListItemAction extends MenuActionItem {
  private final MeFragment fragment;

  FavoriteListItemAction(MeFragment fragment, WidgetCallback callback) {
    super(callback);
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    fragment.startActivity(new Intent(fragment.getActivity(), FavoriteListActivity.class));
  }
}
