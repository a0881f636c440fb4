/*
 * Measures as an ImageView would, then replaces its height with its measured width, so it is
 * square whatever the height spec or the drawable's shape.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquaredImageView
  extends ImageView
{
  public SquaredImageView(Context context)
  {
    super(context);
  }
  
  public SquaredImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
  }
}
