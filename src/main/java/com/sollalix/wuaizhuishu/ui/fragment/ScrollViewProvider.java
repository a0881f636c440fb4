package com.sollalix.wuaizhuishu.ui.fragment;

import android.widget.ScrollView;

/**
 * Gives access to a ScrollView held by whoever implements it.
 */
public abstract interface ScrollViewProvider
{
  public abstract ScrollView getScrollView();
}
