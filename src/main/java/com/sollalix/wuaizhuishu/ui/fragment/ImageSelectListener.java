/*
 * Callback the host activity implements to receive the images the user picked.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.Image;

import java.util.ArrayList;

public interface ImageSelectListener {
    void onImagesSelected(ArrayList<Image> arrayList);
}
