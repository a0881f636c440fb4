/*
 * Base activity that inflates a layout chosen by the subclass, sets up an optional toolbar as the
 * action bar with an up arrow, and adds edge swipe-to-go-back through a helper that is built in
 * onCreate and completed in onPostCreate. It also runs a sign-in round trip: onItemSelected stores
 * a callback and opens SignActivity with request code 100, and onActivityResult runs that callback
 * only on RESULT_OK. The lifecycle hooks log under the class's simple name and report pause and
 * resume to AVAnalytics.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.avos.avoscloud.AVAnalytics;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.fragment.ShareListener;
import com.sollalix.wuaizhuishu.ui.widget.SignInCallback;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public abstract class BaseSwipeActivity extends com.trello.rxlifecycle.components.support.RxAppCompatActivity implements WidgetCallback {
  /**
   * Simple name of the concrete subclass, so log lines identify the actual screen rather than this
   * base class.
   */
  final String tag = getClass().getSimpleName();
  private me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper swipeHelper;
  protected Toolbar toolbar;

  /**
   * Set in onItemSelected and read in onActivityResult. A second onItemSelected replaces it, and
   * onDestroy clears it so the activity no longer holds it.
   */
  private SignInCallback pendingCallback;

  protected abstract int getLayoutResId();

  @Override
  public void onItemSelected(SignInCallback callback) {
    pendingCallback = callback;
    // The request code 100 must match the branch in onActivityResult that runs pendingCallback.
    startActivityForResult(new Intent(this, SignActivity.class), 100);
  }

  public void setSwipeEnabled(boolean enabled) {
    getSwipeBackLayout().setEnableGesture(enabled);
  }

  public SwipeBackLayout getSwipeBackLayout() {
    // Valid only once onCreate has built swipeHelper, because swipeHelper is null before that.
    return swipeHelper.getSwipeBackLayout();
  }

  @Override
  public View findViewById(int id) {
    View v = super.findViewById(id);
    // Falls back to the swipe helper's lookup when the normal search finds nothing. During
    // onCreate, before the helper exists, only the normal search runs.
    if (v == null && swipeHelper != null) return swipeHelper.findViewById(id);
    return v;
  }

  public Toolbar getToolbar() {
    return toolbar;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results for these two request codes go to the Tencent SDK together with a ShareListener, and
    // the boolean it returns is only logged.
    if (requestCode == 10103 || requestCode == 10104) {
      boolean result = com.tencent.tauth.Tencent.onActivityResultData(requestCode, resultCode, data, new ShareListener());
      timber.log.Timber.d("Tencent onActivityResult: %s", result);
    } else if (requestCode == 100) {
      // A cancelled sign-in, or a callback already cleared by onDestroy, leads to no call at all.
      if (resultCode == RESULT_OK && pendingCallback != null) {
        pendingCallback.onSignedIn();
      }
    } else super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    timber.log.Timber.tag(tag).v("onCreate");
    setContentView(getLayoutResId());
    // The layout may omit R.id.toolbar. In that case no action bar is set and getToolbar returns
    // null.
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Created at the end of onCreate, because onPostCreate calls onPostCreate() on it.
    swipeHelper = new me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper(this);
    swipeHelper.onActivityCreate();
    // The edge size is read from a dimension resource in pixels, so the zone where a swipe can
    // start scales with screen density.
    getSwipeBackLayout().setEdgeSize(getResources().getDimensionPixelSize(R.dimen.swipe_back_edge_size));
  }

  @Override
  protected void onDestroy() {
    timber.log.Timber.tag(tag).v("onDestroy");
    this.pendingCallback = null;
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow behaves like the back button instead of navigating to a parent activity.
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onPause() {
    timber.log.Timber.tag(tag).v("onPause");
    AVAnalytics.onPause(this);
    super.onPause();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    swipeHelper.onPostCreate();
  }

  @Override
  protected void onResume() {
    super.onResume();
    timber.log.Timber.tag(tag).v("onResume");
    AVAnalytics.onResume(this);
  }
}
