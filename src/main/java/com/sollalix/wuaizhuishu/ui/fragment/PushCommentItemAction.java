/*
 * Menu action for MeFragment that opens PushCommentListActivity with no extras. The activity is
 * started through the fragment, which also supplies the Intent's context.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.PushCommentListActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class PushCommentItemAction extends MenuActionItem {
  private final MeFragment fragment;

  PushCommentItemAction(MeFragment fragment, WidgetCallback callback) {
    super(callback);
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    Intent intent = new Intent(fragment.getActivity(), PushCommentListActivity.class);
    fragment.startActivity(intent);
  }
}
