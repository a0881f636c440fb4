/*
 * Hosts a PhotoChooserFragment and, acting as its ImageSelectListener, returns the chosen images
 * as the result before closing.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.fragment.ImageSelectListener;
import com.sollalix.wuaizhuishu.ui.fragment.PhotoChooserFragment;

import java.util.ArrayList;

/**
 * Picks up to MAX photos from the gallery or the camera and returns them as ITEMS.
 */
public class PhotoChooserActivity extends SingleFragmentActivity implements ImageSelectListener {

    @Override
    protected Fragment createFragment() {
        // MAX defaults to 1, which allows a single photo.
        return PhotoChooserFragment.newInstance(getIntent().getIntExtra("com.sollalix.wuaizhuishu.extra.MAX", 1));
    }

    @Override
    public void onImagesSelected(ArrayList<Image> images) {
        // Leaving without a selection sets no result, so the caller gets RESULT_CANCELED with no
        // data.
        Intent data = new Intent();
        data.putParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS", images);
        setResult(RESULT_OK, data);
        finish();
    }
}
