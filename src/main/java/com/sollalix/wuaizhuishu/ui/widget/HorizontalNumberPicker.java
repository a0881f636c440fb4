/*
 * Shows an integer between minus and plus buttons inflated from a layout, with click listeners
 * that are given this picker. setValue is the single path for changes: it clamps to
 * minValue..maxValue, enables each button only away from its bound, calls the listener only on a
 * real change, and redraws the text. The bound setters re-run setValue on the current value so it
 * stays in range.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.BubbleImageViewAttrs;
import com.sollalix.wuaizhuishu.R;

public class HorizontalNumberPicker
  extends LinearLayout
{
  int maxValue;
  int minValue;
  private TextView minusButton;
  private TextView numberView;
  private OnValueChangeListener numberChangeListener;
  private TextView plusButton;
  int stepSize;
  int value;
  private boolean zeroPadded;
  
  public HorizontalNumberPicker(Context context)
  {
    this(context, null);
  }
  
  public HorizontalNumberPicker(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public HorizontalNumberPicker(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // In the layout editor the child views are never looked up, so these fields stay null there.
    if (isInEditMode()) {
      return;
    }
    // initViews must run first, because applyAttributes sets button text and setValue uses the
    // child views.
    initViews(context);
    applyAttributes(context, attrs);
  }
  
  private void applyAttributes(Context context, AttributeSet attrs)
  {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, BubbleImageViewAttrs.HorizontalNumberPicker);
    String minusText = typedArray.getString(BubbleImageViewAttrs.HorizontalNumberPicker_pickerMinusText);
    this.minusButton.setText(TextUtils.isEmpty(minusText) ? "\u2014" : minusText);
    String plusText = typedArray.getString(BubbleImageViewAttrs.HorizontalNumberPicker_pickerPlusText);
    this.plusButton.setText(TextUtils.isEmpty(plusText) ? "+" : plusText);
    // Defaults give a range of 0 to 999 in steps of 1 with a start value of 0; the bounds are read
    // before setValue so it clamps against them.
    this.minValue = typedArray.getInt(BubbleImageViewAttrs.HorizontalNumberPicker_pickerMinValue, 0);
    this.maxValue = typedArray.getInt(BubbleImageViewAttrs.HorizontalNumberPicker_pickerMaxValue, 999);
    this.stepSize = typedArray.getInt(BubbleImageViewAttrs.HorizontalNumberPicker_pickerStepSize, 1);
    this.zeroPadded = typedArray.getBoolean(BubbleImageViewAttrs.HorizontalNumberPicker_pickerZeroPadded, false);
    setValue(typedArray.getInt(BubbleImageViewAttrs.HorizontalNumberPicker_pickerValue, 0));
    typedArray.recycle();
  }
  
  private void initViews(Context context)
  {
    LayoutInflater.from(context).inflate(R.layout.horizontal_number_picker, this);
    this.minusButton = ((TextView)findViewById(R.id.btn_minus));
    this.minusButton.setOnClickListener(new DecrementClickListener(this));
    this.plusButton = ((TextView)findViewById(R.id.btn_plus));
    this.plusButton.setOnClickListener(new IncrementClickListener(this));
    this.numberView = ((TextView)findViewById(R.id.number));
  }
  
  public int getValue()
  {
    return this.value;
  }
  
  public void setMaxValue(int maxValue)
  {
    this.maxValue = maxValue;
    setValue(this.value);
  }
  
  public void setMinValue(int minValue)
  {
    this.minValue = minValue;
    setValue(this.value);
  }
  
  public void setOnNumberChangeListener(OnValueChangeListener listener)
  {
    this.numberChangeListener = listener;
  }
  
  public void setStepSize(int stepSize)
  {
    // Unlike the bound setters, this leaves the current value untouched.
    this.stepSize = stepSize;
  }
  
  public void setValue(int newValue)
  {
    // If minValue exceeds maxValue, the value is first raised to minValue and then lowered to
    // maxValue, ending at maxValue.
    if (newValue < this.minValue) {
      newValue = this.minValue;
    }
    if (newValue > this.maxValue) {
      newValue = this.maxValue;
    }
    this.minusButton.setEnabled(newValue != this.minValue);
    this.plusButton.setEnabled(newValue != this.maxValue);
    if (this.value != newValue)
    {
      this.value = newValue;
      if (this.numberChangeListener != null) {
        this.numberChangeListener.onValueChanged(this, this.value);
      }
    }
    // When zero padded, pad to the digit count of the maximum value
    String text = this.zeroPadded
        ? String.format("%0" + String.valueOf(this.maxValue).length() + "d", Integer.valueOf(this.value))
        : String.valueOf(this.value);
    // Example: maxValue 999 and value 7 give the pattern %03d and the text 007.
    this.numberView.setText(text);
  }
}
