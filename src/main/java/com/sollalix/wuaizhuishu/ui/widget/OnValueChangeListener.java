/*
 * Callback that receives the HorizontalNumberPicker and the int value it reports.
 */
package com.sollalix.wuaizhuishu.ui.widget;

public abstract interface OnValueChangeListener
{
  void onValueChanged(HorizontalNumberPicker picker, int value);
}
