package com.sollalix.wuaizhuishu;

/**
 * The attribute arrays the custom widgets pass to obtainStyledAttributes, with the index of each
 * attribute; aliases of the R.styleable entries declared in res/values/attrs.xml. The widgets read
 * the values by these indices, so the order of each declare-styleable must match them.
 */
public final class BubbleImageViewAttrs {

    /** ui.widget.BubbleImageView */
    public static final int[] BubbleImageView = R.styleable.BubbleImageView;
    public static final int BubbleImageView_bubbleStrokeColor = R.styleable.BubbleImageView_bubbleStrokeColor;
    public static final int BubbleImageView_bubbleStrokeWidth = R.styleable.BubbleImageView_bubbleStrokeWidth;
    public static final int BubbleImageView_bubbleArrowTop = R.styleable.BubbleImageView_bubbleArrowTop;
    public static final int BubbleImageView_bubbleInset = R.styleable.BubbleImageView_bubbleInset;
    public static final int BubbleImageView_bubbleArrowBottom = R.styleable.BubbleImageView_bubbleArrowBottom;
    public static final int BubbleImageView_bubbleArrowOffset = R.styleable.BubbleImageView_bubbleArrowOffset;
    public static final int BubbleImageView_bubbleCornerRadius = R.styleable.BubbleImageView_bubbleCornerRadius;
    public static final int BubbleImageView_bubbleArrowSide = R.styleable.BubbleImageView_bubbleArrowSide;

    /** ui.widget.FlowLayout: android:gravity */
    public static final int[] FlowLayout = R.styleable.FlowLayoutGravity;
    public static final int FlowLayout_gravity = R.styleable.FlowLayoutGravity_android_gravity;

    /** ui.widget.FlowLayoutParams: android:layout_gravity */
    public static final int[] FlowLayoutParams = R.styleable.FlowLayoutParams;
    public static final int FlowLayoutParams_layout_gravity = R.styleable.FlowLayoutParams_android_layout_gravity;

    /** ui.widget.SimpleTagImageView */
    public static final int[] SimpleTagImageView = R.styleable.SimpleTagImageView;
    public static final int SimpleTagImageView_tagOffset = R.styleable.SimpleTagImageView_tagOffset;
    public static final int SimpleTagImageView_tagThickness = R.styleable.SimpleTagImageView_tagThickness;
    public static final int SimpleTagImageView_tagColor = R.styleable.SimpleTagImageView_tagColor;
    public static final int SimpleTagImageView_tagText = R.styleable.SimpleTagImageView_tagText;
    public static final int SimpleTagImageView_tagTextSize = R.styleable.SimpleTagImageView_tagTextSize;
    public static final int SimpleTagImageView_tagTextColor = R.styleable.SimpleTagImageView_tagTextColor;
    public static final int SimpleTagImageView_tagPosition = R.styleable.SimpleTagImageView_tagPosition;
    public static final int SimpleTagImageView_tagVisible = R.styleable.SimpleTagImageView_tagVisible;

    /** ui.widget.HorizontalNumberPicker */
    public static final int[] HorizontalNumberPicker = R.styleable.HorizontalNumberPicker;
    public static final int HorizontalNumberPicker_pickerValue = R.styleable.HorizontalNumberPicker_pickerValue;
    public static final int HorizontalNumberPicker_pickerMinValue = R.styleable.HorizontalNumberPicker_pickerMinValue;
    public static final int HorizontalNumberPicker_pickerMaxValue = R.styleable.HorizontalNumberPicker_pickerMaxValue;
    public static final int HorizontalNumberPicker_pickerPlusText = R.styleable.HorizontalNumberPicker_pickerPlusText;
    public static final int HorizontalNumberPicker_pickerMinusText = R.styleable.HorizontalNumberPicker_pickerMinusText;
    public static final int HorizontalNumberPicker_pickerStepSize = R.styleable.HorizontalNumberPicker_pickerStepSize;
    public static final int HorizontalNumberPicker_pickerZeroPadded = R.styleable.HorizontalNumberPicker_pickerZeroPadded;

    private BubbleImageViewAttrs() {
    }
}
