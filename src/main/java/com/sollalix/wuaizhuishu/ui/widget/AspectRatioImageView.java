/*
 * ImageView that lets ImageView measure as usual and then, when aspectRatio is positive, replaces
 * the height with the width times that ratio.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height is its measured width times the aspect ratio (height / width). A
 * ratio of 0 or less keeps the normal measurement.
 */
public class AspectRatioImageView extends ImageView {
    private float aspectRatio;

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        // A relayout is requested only when the ratio actually changes, so repeated equal calls do
        // nothing.
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio > 0) {
            int width = getMeasuredWidth();
            // Example: a measured width of 300 with ratio 0.75 gives a height of 225; the height
            // measure spec plays no part in this value.
            setMeasuredDimension(width, Math.round(width * aspectRatio));
        }
    }
}
