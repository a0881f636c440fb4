/*
 * Holder for the chooser's first tile, adding a title text view to the inherited image.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class ImageOpViewHolder extends CameraViewHolder {

  TextView titleView;

  ImageOpViewHolder(View itemView) {
    super(itemView);
    titleView = (TextView) itemView.findViewById(R.id.title);
  }

}
