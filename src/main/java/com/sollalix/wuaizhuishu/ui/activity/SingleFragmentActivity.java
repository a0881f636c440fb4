/*
 * Activity that hosts a single fragment in R.id.container. The subclass creates the fragment only
 * on a fresh start, and otherwise it is found again after the framework restores it. When that
 * fragment is a BaseListFragment, a double tap on the toolbar scrolls the list back to the top.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.fragment.BaseListFragment;

abstract class SingleFragmentActivity extends BaseSwipeActivity {
  protected abstract Fragment createFragment();

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_fragment_container;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Fragment fragment = null;
    if (savedInstanceState == null) {
      fragment = createFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
    // After recreation, the fragment manager has already restored the fragment, so it is looked up
    // instead of being added a second time.
    if (fragment == null) {
      fragment = getSupportFragmentManager().findFragmentById(R.id.container);
    }
    if (fragment instanceof BaseListFragment) {
      GestureDetector detector = new GestureDetector(this, new FragmentDoubleTapListener((BaseListFragment) fragment));
      // This relies on the layout providing R.id.toolbar, because this line throws
      // NullPointerException if toolbar is null.
      toolbar.setOnClickListener(new ContainerClickListener(this));
      toolbar.setOnTouchListener(new ContainerTouchListener(this, detector));
    }
  }
}
