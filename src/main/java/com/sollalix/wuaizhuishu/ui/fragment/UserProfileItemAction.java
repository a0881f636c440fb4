/*
 * Menu action that opens the current user's profile, passing their id as USER_ID. Login state is
 * sampled in onResume, so a click acts on the state from the last resume, not the state at click
 * time.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;

import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.UserProfileActivity;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class UserProfileItemAction extends MenuActionItem {
  private final MeFragment fragment;

  private boolean notLoggedIn;

  UserProfileItemAction(MeFragment fragment, WidgetCallback callback) {
    super(callback);
    this.fragment = fragment;
  }

  @Override
  public void onClick() {
    // The profile only opens for a logged-in user
    if (!notLoggedIn) {
      // Reached only when the user was logged in as of the last onResume.
      int userId = AccountManager.getInstance().getCurrentUser().id();
      Intent intent = new Intent(fragment.getActivity(), UserProfileActivity.class);
      intent.putExtra("com.sollalix.wuaizhuishu.extra.USER_ID", userId);
      fragment.startActivity(intent);
    }
  }

  @Override
  public void onResume() {
    // Refreshed on every resume, before the base class's own resume work runs.
    notLoggedIn = !AccountManager.getInstance().isLoggedIn();
    super.onResume();
  }
}
