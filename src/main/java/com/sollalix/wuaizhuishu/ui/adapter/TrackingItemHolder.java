/*
 * Holds one tracking row's context and time texts; for the active row it also activates the row's
 * TimeLineView and colors both texts with time_line_active.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.widget.TimeLineView;

public class TrackingItemHolder
{
  public TextView contextText;
  public View itemView;
  public TextView timeText;
  
  public TrackingItemHolder(View view, boolean active)
  {
    this.itemView = view;
    this.contextText = ((TextView)view.findViewById(R.id.context));
    this.timeText = ((TextView)view.findViewById(R.id.time));
    // Applied once at creation only and never undone for a reused view.
    if (active)
    {
      ((TimeLineView)view.findViewById(R.id.line)).activate();
      int color = view.getResources().getColor(R.color.time_line_active);
      this.contextText.setTextColor(color);
      this.timeText.setTextColor(color);
    }
  }
}
