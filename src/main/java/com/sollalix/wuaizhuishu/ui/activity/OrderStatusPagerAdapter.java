/*
 * Pager adapter with four fixed pages, each tied to an order status that
 * ManageOrderActivity.statusAt derives from the page position. Each page is an order list fragment
 * keyed by the status name, or a per-product list fragment when the activity is in product mode.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.ui.fragment.OrderListFragment;
import com.sollalix.wuaizhuishu.ui.fragment.OrderProductListFragment;

public class OrderStatusPagerAdapter extends FragmentPagerAdapter {
  final ManageOrderActivity activity;

  public OrderStatusPagerAdapter(ManageOrderActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
  }

  @Override
  public Fragment getItem(int position) {
    Order.Status status = ManageOrderActivity.statusAt(position);
    // productMode is read only when a page is created. FragmentPagerAdapter reuses the fragments
    // it has already created, so those pages keep the mode they were built with.
    return activity.productMode ? OrderProductListFragment.newInstance(status.name()) :
            OrderListFragment.newInstance(status.name());
  }

  @Override
  public int getCount() {
    return 4;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    String tabTitle = null;
    // A position outside 0 to 3 matches no case and gives a null title.
    switch (position) {
      case 0:
        tabTitle = activity.getString(R.string.tab_payment_pending);
        break;
      case 1:
        tabTitle = activity.getString(R.string.tab_shipment_pending);
        break;
      case 2:
        tabTitle = activity.getString(R.string.tab_shipment_confirmation);
        break;
      case 3:
        tabTitle = activity.getString(R.string.tab_order_completed);
        break;
    }
    return tabTitle;
  }
}
