package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.af;
import android.support.v4.app.au;
import android.support.v4.app.t;

import com.sollalix.wuaizhuishu.ui.fragment.WelcomeSlideFragment;

/**
 * One welcome slide per page: index i maps to WelcomeSlideFragment.newInstance(i), and the count
 * is the slideImages length.
 */
class TrackingTabPagerAdapter extends au {

    public TrackingTabPagerAdapter(af supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public t a(int i) {
        return WelcomeSlideFragment.newInstance(i);
    }

    @Override
    public int b() {
        return WelcomeSlideFragment.slideImages.length;
    }
}
