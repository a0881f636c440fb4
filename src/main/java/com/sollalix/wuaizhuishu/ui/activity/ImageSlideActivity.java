/*
 * Lazily reads one image list from the ITEMS extra and hands that same instance both to
 * ImagePagerFragmentAdapter and to the result set in finish. The list returned is therefore
 * whatever that instance holds at closing. The title tracks the selected page, and an empty pager
 * closes the screen.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.fragment.ImagePagerFragmentAdapter;
import com.sollalix.wuaizhuishu.ui.fragment.SlidePagerCallbacks;

import java.util.ArrayList;

/**
 * Pages through the images given as ITEMS, starting at POSITION. When started for a result the
 * list is handed back as ITEMS.
 */
public class ImageSlideActivity extends SingleFragmentActivity implements SlidePagerCallbacks<Image> {
    /**
     * Cached after the first read so the pager and the result always see the same list.
     */
    private ArrayList<Image> items;

    @Override
    protected Fragment createFragment() {
        int position = getIntent().getIntExtra("com.sollalix.wuaizhuishu.extra.POSITION", 0);
        return ImagePagerFragmentAdapter.newInstance(getItems(), position);
    }

    private ArrayList<Image> getItems() {
        if (items == null) {
            items = getIntent().getParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS");
            // A missing extra becomes an empty list, so neither the adapter nor the result ever
            // receives null.
            if (items == null) {
                items = new ArrayList<>();
            }
        }
        return items;
    }

    @Override
    public void onItemSelected(Image item, int position, int itemCount) {
        // Positions are zero-based: position 2 of 5 images shows "3/5".
        setTitle((position + 1) + "/" + itemCount);
    }

    @Override
    public void onEmpty() {
        // Closing here still goes through the finish override below, so the (now empty) list is
        // returned.
        finish();
    }

    @Override
    public void finish() {
        // Every close, including the back button, which calls finish, returns RESULT_OK together
        // with the list.
        Intent data = new Intent();
        data.putParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS", getItems());
        setResult(RESULT_OK, data);
        super.finish();
    }
}
