/*
 * Click listener bound to one EditImageFragment; each click passes the fragment's deletedImages to
 * its imageAdapter's addItems, reading that field at click time.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

class UndoImageDeleteClickListener
  implements View.OnClickListener
{
  final EditImageFragment fragment;

  UndoImageDeleteClickListener(EditImageFragment paramEditImageFragment)
  {
    this.fragment = paramEditImageFragment;
  }

  @Override
  public void onClick(View paramView)
  {
    // Puts the images held in deletedImages back into the adapter.
    this.fragment.imageAdapter.addItems(this.fragment.deletedImages);
  }
}
