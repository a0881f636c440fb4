/*
 * Click handler that lowers the shared picker's value by its step size, and does nothing once the
 * value is at or below the minimum.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.view.View;

class DecrementClickListener
  implements View.OnClickListener
{
  final HorizontalNumberPicker picker;

  DecrementClickListener(HorizontalNumberPicker paramHorizontalNumberPicker)
  {
    this.picker = paramHorizontalNumberPicker;
  }

  public void onClick(View paramView)
  {
    if (this.picker.value > this.picker.minValue)
      this.picker.setValue(this.picker.value - this.picker.stepSize);
  }
}
