package com.sollalix.wuaizhuishu.ui.adapter;

import com.sollalix.wuaizhuishu.entity.Image;

/**
 * Receives taps on an image thumbnail, together with its image.
 */
public interface ImageActionListener {
    void onImageClick(ImageEditViewHolder holder, Image image);
}
