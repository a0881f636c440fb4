/*
 * Supplies the two sign pages and their tab titles to the pager in SignActivity; titles are read
 * from the activity's resources, which is why the adapter keeps the activity.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.fragment.SignInFragment;
import com.sollalix.wuaizhuishu.ui.fragment.SignUpFragment;

/**
 * Page 0 signs in, page 1 signs up.
 */
class SignPagerAdapter extends FragmentPagerAdapter {
    private final SignActivity activity;

    SignPagerAdapter(SignActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields sign-up; getCount of 2 keeps positions to 0 and 1.
        return position == 0 ? SignInFragment.newInstance() : SignUpFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getString(position == 0 ? R.string.sign_tab_in : R.string.sign_tab_up);
    }
}
