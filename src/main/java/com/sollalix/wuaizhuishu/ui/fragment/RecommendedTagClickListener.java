/*
 * Copies a tapped recommended tag into the user's tag group when the fragment accepts it.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

class RecommendedTagClickListener
  implements com.sollalix.wuaizhuishu.ui.widget.TagClickListener
{
  final TagEditFragment fragment;

  RecommendedTagClickListener(TagEditFragment paramTagEditFragment)
  {
    this.fragment = paramTagEditFragment;
  }

  @Override
  public void onTagClick(String tag)
  {
    if (this.fragment.isTagValid(tag))
      this.fragment.userTagGroup.addTag(tag);
  }
}
