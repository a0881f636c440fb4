/*
 * Keeps TagEditFragment's remaining-count text in step with the user tag group. The count is read
 * from the text itself and goes down by one for each add and up by one for each delete.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

class TagCountListener
  implements com.sollalix.wuaizhuishu.ui.widget.TagChangeListener
{
  final TagEditFragment fragment;

  TagCountListener(TagEditFragment paramTagEditFragment)
  {
    this.fragment = paramTagEditFragment;
  }

  @Override
  public void onTagAdded(String tag, int position)
  {
    try
    {
      // For example, "3" becomes "2" after an add; a remaining count of 0 becomes -1 and the tag
      // is refused.
      int remaining = Integer.parseInt(this.fragment.remainingCountView.getText().toString());
      this.fragment.remainingCountView.setText(String.valueOf(remaining - 1));
      // Past the limit the tag goes again, and its removal brings the count back to 0.
      if (remaining <= 0)
        this.fragment.refuseTag(tag);
      return;
    }
    catch (NumberFormatException localNumberFormatException)
    {
    }
  }

  @Override
  public void onTagDeleted(String tag, int position)
  {
    try
    {
      int remaining = Integer.parseInt(this.fragment.remainingCountView.getText().toString());
      this.fragment.remainingCountView.setText(String.valueOf(remaining + 1));
      return;
    }
    catch (NumberFormatException localNumberFormatException)
    {
    }
  }
}
