/*
 * Gesture listener that scrolls the given list fragment back to its top on a double tap and
 * reports the gesture as handled.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sollalix.wuaizhuishu.ui.fragment.BaseListFragment;

class FragmentDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
  private BaseListFragment fragment;

  public FragmentDoubleTapListener(BaseListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    this.fragment.scrollToTop();
    return true;
  }
}
