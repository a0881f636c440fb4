/*
 * Starts ConversationActivity from the owning MeFragment when MenuActionItem dispatches onClick.
 * The WidgetCallback goes only to the superclass constructor.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.ConversationActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

/**
 * Menu entry that opens the conversation list.
 */
class ConversationItemAction extends MenuActionItem {
  private final MeFragment fragment;

  ConversationItemAction(MeFragment fragment, WidgetCallback callback) {
    super(callback);
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    // getActivity() supplies the Intent's context, so the fragment must be attached when the row
    // is clicked.
    fragment.startActivity(new Intent(fragment.getActivity(), ConversationActivity.class));
  }
}
