/*
 * Message row holder that adds an image view on top of the avatar and text views found by
 * MessageHolder.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.sollalix.wuaizhuishu.R;

class ImageMessageHolder extends MessageHolder {
    ImageView imageView;

    ImageMessageHolder(View paramView) {
        super(paramView);
        this.imageView = ((ImageView) paramView.findViewById(R.id.image));
    }
}
