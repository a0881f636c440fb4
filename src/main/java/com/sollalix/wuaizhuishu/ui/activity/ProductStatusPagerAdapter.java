/*
 * Pager adapter with two pages of managed products. Position 0 gets a list fragment created with
 * true and position 1 one created with false, matching the published and unpublished tab titles.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.fragment.ManageProductListFragment;

import java.util.Locale;

public class ProductStatusPagerAdapter extends FragmentPagerAdapter {
    final ManageProductActivity activity;

    public ProductStatusPagerAdapter(ManageProductActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 passes true, so any other position is treated as the second page.
        return ManageProductListFragment.newInstance(position == 0);
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles are upper-cased by the default locale's rules, which differ between
        // languages; for example, Turkish maps a lowercase i to a dotted capital I.
        Locale l = Locale.getDefault();
        String pageTitle = null;
        switch (position) {
            case 0:
                pageTitle = activity.getString(R.string.tab_product_published).toUpperCase(l);
                break;
            case 1:
                pageTitle = activity.getString(R.string.tab_product_unpublished).toUpperCase(l);
                break;
        }
        return pageTitle;
    }
}
