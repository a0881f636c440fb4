package com.sollalix.wuaizhuishu.ui.widget;

/**
 * Callback fired for a HorizontalNumberPicker, passing that picker and an int argument.
 */
public abstract interface OnValueChangeListener
{
  public abstract void onValueChanged(HorizontalNumberPicker paramHorizontalNumberPicker, int paramInt);
}
