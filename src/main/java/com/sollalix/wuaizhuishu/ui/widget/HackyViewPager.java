/*
 * Wraps ViewPager so paging can be switched off. While locked, touches are neither intercepted nor
 * handled. An IllegalArgumentException thrown by the ViewPager while intercepting is logged and
 * treated as no interception.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import util.log.Logger;

public class HackyViewPager
  extends ViewPager
{
  /**
   * Starts false; setLocked may change it at any time, taking effect from the next touch event.
   */
  private boolean locked;
  
  public HackyViewPager(Context context)
  {
    super(context);
    this.locked = false;
  }
  
  public HackyViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.locked = false;
  }
  
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    boolean intercepted = false;
    if (!this.locked) {
      try
      {
        intercepted = super.onInterceptTouchEvent(event);
      }
      catch (IllegalArgumentException e)
      {
        Logger.d(e.getMessage());
      }
    }
    return intercepted;
  }
  
  public boolean onTouchEvent(MotionEvent event)
  {
    if (!this.locked) {
      return super.onTouchEvent(event);
    }
    return false;
  }
  
  public void setLocked(boolean locked)
  {
    this.locked = locked;
  }
}
