/*
 * Slides through award images and titles the screen with each selected image's caption.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.entity.Image;

public class AwardSlideActivity extends ImageSlideActivity {
    @Override
    public void onItemSelected(Image item, int position, int itemCount) {
        setTitle(item.getCaption());
    }
}
