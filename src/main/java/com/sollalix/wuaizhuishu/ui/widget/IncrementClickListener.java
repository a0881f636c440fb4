/*
 * Click handler that raises the shared picker's value by its step size, and does nothing once the
 * value is at or above the maximum.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.view.View;

class IncrementClickListener
  implements View.OnClickListener
{
  final HorizontalNumberPicker picker;

  IncrementClickListener(HorizontalNumberPicker paramHorizontalNumberPicker)
  {
    this.picker = paramHorizontalNumberPicker;
  }

  public void onClick(View paramView)
  {
    if (this.picker.value < this.picker.maxValue)
      this.picker.setValue(this.picker.value + this.picker.stepSize);
  }
}
