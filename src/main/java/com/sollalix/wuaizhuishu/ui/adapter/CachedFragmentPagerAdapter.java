package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v4.app.af;
import android.support.v4.app.au;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter that keeps the currently instantiated fragments, indexed by position.
 */
public abstract class CachedFragmentPagerAdapter
  extends au
{
  /**
   * Holds at most one fragment per position; put replaces any earlier entry for the same key.
   */
  protected SparseArray<android.support.v4.app.t> fragments = new SparseArray<android.support.v4.app.t>();
  
  public CachedFragmentPagerAdapter(af fragmentManager)
  {
    super(fragmentManager);
  }
  
  @Override
  public void c()
  {
    // The cache is emptied before super.c() runs, so entries come back only through the
    // two-argument a.
    this.fragments.clear();
    super.c();
  }
  
  @Override
  public void a(ViewGroup container, int position, Object object)
  {
    // Removing a position that is not cached does nothing.
    this.fragments.remove(position);
    super.a(container, position, object);
  }
  
  @Override
  public Object a(ViewGroup container, int position)
  {
    android.support.v4.app.t fragment = (android.support.v4.app.t)super.a(container, position);
    this.fragments.put(position, fragment);
    return fragment;
  }
}
