/*
 * Thumbnail holder with a checkbox that is hidden and takes no space when the adapter is not
 * checkable.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;
import android.widget.CheckedTextView;

import com.sollalix.wuaizhuishu.R;

public class ImageChooserViewHolder extends PhotoViewHolder {

  CheckedTextView checkBox;

  ImageChooserViewHolder(View itemView, boolean checkable) {
    super(itemView);
    checkBox = (CheckedTextView) itemView.findViewById(R.id.checkbox);
    checkBox.setVisibility(checkable ? View.VISIBLE : View.GONE);
  }

}
