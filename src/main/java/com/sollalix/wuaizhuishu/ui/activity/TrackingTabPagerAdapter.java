package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.WelcomeSlideFragment;

/**
 * One welcome slide per page: index i maps to WelcomeSlideFragment.newInstance(i), and the count
 * is the slideImages length.
 */
class TrackingTabPagerAdapter extends FragmentStatePagerAdapter {

    public TrackingTabPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
        return WelcomeSlideFragment.newInstance(i);
    }

    @Override
    public int getCount() {
        return WelcomeSlideFragment.slideImages.length;
    }
}
