/*
 * Same shape as ConversationItemAction: the WidgetCallback goes only to MenuActionItem, and
 * onClick launches EditProductActivity from the owning MeFragment with a bare Intent.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.EditProductActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

/**
 * Menu entry that starts publishing a new product: the editor without a PRODUCT_ID.
 */
class PublishItemAction extends MenuActionItem {
  private final MeFragment fragment;

  PublishItemAction(MeFragment fragment, WidgetCallback callback) {
    super(callback);
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    // getActivity() supplies the context, so the fragment must be attached when this runs.
    fragment.startActivity(new Intent(fragment.getActivity(), EditProductActivity.class));
  }
}
