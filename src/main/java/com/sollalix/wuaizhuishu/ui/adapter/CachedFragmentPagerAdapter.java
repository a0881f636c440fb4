package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter that keeps the currently instantiated fragments, indexed by position.
 */
public abstract class CachedFragmentPagerAdapter
  extends FragmentStatePagerAdapter
{
  /**
   * Holds at most one fragment per position; put replaces any earlier entry for the same key.
   */
  protected SparseArray<android.support.v4.app.Fragment> fragments = new SparseArray<android.support.v4.app.Fragment>();
  
  public CachedFragmentPagerAdapter(FragmentManager fragmentManager)
  {
    super(fragmentManager);
  }
  
  @Override
  public void notifyDataSetChanged()
  {
    // The cache is emptied before super.notifyDataSetChanged() runs, so entries come back only
    // through instantiateItem.
    this.fragments.clear();
    super.notifyDataSetChanged();
  }
  
  @Override
  public void destroyItem(ViewGroup container, int position, Object object)
  {
    // Removing a position that is not cached does nothing.
    this.fragments.remove(position);
    super.destroyItem(container, position, object);
  }
  
  @Override
  public Object instantiateItem(ViewGroup container, int position)
  {
    android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment)super.instantiateItem(container, position);
    this.fragments.put(position, fragment);
    return fragment;
  }
}
