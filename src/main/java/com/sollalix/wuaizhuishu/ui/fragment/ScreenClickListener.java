/*
 * A SafeClickListener that starts the given Activity class from the owning MeFragment. MeFragment
 * uses it for the settings and about rows, which stay out of its onResume item list.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

/**
 * Opens a screen that needs no sign-in.
 */
class ScreenClickListener extends SafeClickListener {
  private final MeFragment fragment;
  private final Class<? extends Activity> screen;

  ScreenClickListener(MeFragment fragment, Class<? extends Activity> screen) {
    this.fragment = fragment;
    this.screen = screen;
  }

  @Override
  protected void onSafeClick(View v) {
    fragment.startActivity(new Intent(fragment.getActivity(), screen));
  }
}
