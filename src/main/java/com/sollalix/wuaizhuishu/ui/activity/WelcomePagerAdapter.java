/*
 * FragmentStatePagerAdapter that builds each slide by position; slides moved off screen are
 * destroyed with their state saved.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.WelcomeSlideFragment;

/**
 * One welcome slide per page: WelcomeSlideFragment.newInstance(position), and the count
 * is the slideImages length.
 */
class WelcomePagerAdapter extends FragmentStatePagerAdapter {

    public WelcomePagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return WelcomeSlideFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Adding or removing an image in slideImages changes the page count with no change here;
        // positions run from 0 to length minus 1.
        return WelcomeSlideFragment.slideImages.length;
    }
}
