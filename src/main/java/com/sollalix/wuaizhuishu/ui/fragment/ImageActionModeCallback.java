/*
 * Contextual action bar for the images selected in EditImageFragment. It inflates cab_edit_image,
 * sends view and delete actions to the fragment, and on teardown clears the fragment's actionMode
 * reference and its adapter selection.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.sollalix.wuaizhuishu.R;

class ImageActionModeCallback
  implements ActionMode.Callback
{
  final EditImageFragment fragment;

  ImageActionModeCallback(EditImageFragment paramEditImageFragment)
  {
    this.fragment = paramEditImageFragment;
  }

  @Override
  public boolean onActionItemClicked(ActionMode paramActionMode, MenuItem paramMenuItem)
  {
    boolean bool = true;
    switch (paramMenuItem.getItemId())
    {
    default:
      // Returning false leaves items this callback does not know to other handlers.
      bool = false;
      break;
    case R.id.action_view:
      this.fragment.openImageSlide();
      break;
    case R.id.action_delete:
      this.fragment.deleteSelectedImages();
      // finish() makes the framework call onDestroyActionMode, which clears the selection after
      // the deletion.
      paramActionMode.finish();
    }
    return bool;
  }

  @Override
  public boolean onCreateActionMode(ActionMode paramActionMode, Menu paramMenu)
  {
    paramActionMode.getMenuInflater().inflate(R.menu.cab_edit_image, paramMenu);
    return true;
  }

  @Override
  public void onDestroyActionMode(ActionMode paramActionMode)
  {
    this.fragment.actionMode = null;
    this.fragment.imageAdapter.clearSelection();
  }

  @Override
  public boolean onPrepareActionMode(ActionMode paramActionMode, Menu paramMenu)
  {
    // Returning false tells the framework the menu was not changed on this call.
    return false;
  }
}
