/*
 * Carries a FlowLayout child's layout data: the margins plus a gravity. The values come from XML
 * attributes, from code, or are copied from another params object.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.BubbleImageViewAttrs;

/**
 * FlowLayout child params: margins plus a gravity that places the child inside its line.
 */
public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {
    /**
     * -1 means no gravity was given, either in code or in XML.
     */
    public int gravity = -1;

    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlowLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, BubbleImageViewAttrs.FlowLayoutParams);
        gravity = a.getInt(BubbleImageViewAttrs.FlowLayoutParams_layout_gravity, -1);
        // The TypedArray goes back to the shared pool here, so it is not read after this line.
        a.recycle();
    }

    public FlowLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
        // Margins are copied only from margin-aware sources, and gravity only from another
        // FlowLayoutParams. Any other source leaves zero margins and gravity -1.
        if (source instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) source;
            setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
        }
        if (source instanceof FlowLayoutParams) {
            gravity = ((FlowLayoutParams) source).gravity;
        }
    }
}
