/*
 * Pages through an album's design images. When the user reaches the last image, it opens the album
 * author's profile after a 300 ms delay. The album is read from the launching intent in
 * createFragment and later used by the delayed task. Pending tasks on the handler are removed in
 * onDestroy, so none fires after the activity is gone.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Album;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.fragment.AlbumPagerFragment;
import com.sollalix.wuaizhuishu.ui.fragment.SlidePagerCallbacks;
import com.sollalix.wuaizhuishu.ui.helper.FormUtils;
import com.sollalix.wuaizhuishu.util.ArrayUtils;

public class AlbumDetailActivity extends SingleFragmentActivity implements SlidePagerCallbacks<Image> {
    private Handler handler = new Handler();
    private Album album;

    public static void startAuthorProfile(Activity activity, Album album) {
        // Sent as the LOCATION extra: x is 20 and y is half the screen height, so a height of 1920
        // gives {20, 960}.
        int[] location = new int[]{20, FormUtils.getScreenHeight() / 2};
        Intent intent = new Intent(activity, UserProfileActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.LOCATION", location);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.USER_ID", album.user().id());
        intent.putExtra("com.sollalix.wuaizhuishu.extra.ANIMATE_TOOLBAR", true);
        activity.startActivity(intent);
        // Passing 0 for both enter and exit disables the system transition animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onItemSelected(Image item, int position, int itemCount) {
        // Only the last page triggers this; with 5 images that is position 4.
        if (position == itemCount - 1) {
            handler.postDelayed(new AuthorProfileRunnable(this, album), 300);
        }
    }

    @Override
    public void onEmpty() {
    }

    @Override
    protected void onDestroy() {
        // Removes any queued author-profile task before the handler reference is dropped.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    protected Fragment createFragment() {
        // The album is kept because onItemSelected later needs its author, and this is the only
        // place it is assigned.
        album = getIntent().getParcelableExtra("com.sollalix.wuaizhuishu.extra.ITEM");
        return AlbumPagerFragment.newInstance(ArrayUtils.toArrayList(album.getDesignImages()), 0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_container_alone;
    }
}
