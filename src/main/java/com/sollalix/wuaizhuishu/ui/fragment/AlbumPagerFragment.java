/*
 * A slide pager of album images that adds one empty Image to the end of the list, so the last page
 * is a placeholder rather than an image page. Every other position becomes an AlbumPageFragment.
 * Once the pager exists, a circle indicator and an AlbumPageChangeListener are attached to it.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class AlbumPagerFragment extends SlidePagerFragment<Image> {

    int lastIndex;
    Handler handler = new Handler();

    /**
     * Changes the caller's list by adding an empty item, which lastIndex then points at. Example:
     * 3 images become 4 items and lastIndex becomes 3.
     */
    public static AlbumPagerFragment newInstance(ArrayList<Image> images, int position) {
        // an extra empty item becomes the trailing placeholder page
        images.add(new Image());
        return new AlbumPagerFragment(images, position);
    }

    /**
     * The no-argument form passes a null list and leaves lastIndex at 0.
     */
    public AlbumPagerFragment() {
        super(null, 0);
    }

    @SuppressLint("ValidFragment")
    private AlbumPagerFragment(ArrayList<Image> images, int position) {
        super(images, position);
        lastIndex = images.size() - 1;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_slide_pager_with_indicator;
    }

    @Override
    public android.support.v4.app.Fragment createPage(Image item, int position) {
        // Position is compared against lastIndex, the index of the appended empty item.
        if(position == lastIndex) {
            return new AlbumPlaceholderFragment();
        } else {
            return AlbumPageFragment.newInstance(item, position);
        }
    }

    @Override
    protected void onPagerCreated(View layout, ViewPager viewPager) {
        CircleIndicator circleIndicator = (CircleIndicator) layout.findViewById(R.id.indicator);
        circleIndicator.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new AlbumPageChangeListener(this, viewPager));
    }

    @Override
    public void onDestroy() {
        // Drops any pending callbacks and messages before the handler reference is cleared.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

}
