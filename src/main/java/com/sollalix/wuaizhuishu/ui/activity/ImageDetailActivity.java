/*
 * Builds an ImageDetailFragment from the URI and IM extras, passing null as its first argument,
 * and shows it in a layout of its own.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.net.Uri;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.fragment.ImageDetailFragment;

/**
 * One image full screen, given as URI (IM: loaded through the chat downloader). A tap closes it.
 */
public class ImageDetailActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        Uri uri = getIntent().getParcelableExtra("com.sollalix.wuaizhuishu.extra.URI");
        // IM defaults to false when the extra is absent.
        boolean im = getIntent().getBooleanExtra("com.sollalix.wuaizhuishu.extra.IM", false);
        return ImageDetailFragment.newInstance(null, uri, im);
    }

    /**
     * Replaces SingleFragmentActivity's default layout with activity_fragment_container_alone.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_container_alone;
    }
}
