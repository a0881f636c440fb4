/*
 * Builds the take-photo Image that PhotoChooserFragment shows first in its grid, labelled with the
 * take-photo string and pointing at the framework camera icon.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Context;
import android.net.Uri;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;

import java.util.List;

public class CameraItemHelper {
    /**
     * Appends at the end of items, so callers pass an empty list to make this entry position 0.
     */
    public static void addCameraItem(Context context, List<Image> items) {
        // icon of the take-photo item, given by a framework drawable resource id
        Uri camera = Uri.parse("android.resource://" + context.getPackageName() + "/" + android.R.drawable.ic_menu_camera);
        Image camera1 = new Image();
        camera1.setLabel(context.getString(R.string.action_take_photo));
        camera1.setFilemime("image/png");
        camera1.localUri = camera;
        items.add(camera1);
    }
}
