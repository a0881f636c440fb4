/*
 * Draws one timeline step: a vertical bar at the horizontal centre of the padded area and a dot at
 * a fixed offset below the top padding. The inactive style draws the bar over the full height;
 * activate switches colour, starts the bar at the dot, and enlarges the dot.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.sollalix.wuaizhuishu.R;

/**
 * One step of a vertical timeline: a line through the full height with a dot near the top. The
 * active step (the latest one) starts at its dot and is drawn in the active colour.
 */
public class TimeLineView extends View {
    private static final int LINE_WIDTH_DP = 1;
    private static final int DOT_RADIUS_DP = 4;
    private static final int ACTIVE_DOT_RADIUS_DP = 6;
    /**
     * Distance of the dot's centre below the top padding.
     */
    private static final int DOT_TOP_DP = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean active;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Inactive colour; activate replaces it, and nothing here switches it back.
        paint.setColor(ContextCompat.getColor(context, R.color.divider));
    }

    public void activate() {
        active = true;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.time_line_active));
        invalidate();
    }

    public boolean isActive() {
        return active;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Horizontal centre of the padded area. Example: width 40 with padding 4 and 8 gives 4 +
        // 28 / 2 = 18.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // At density 2 with no top padding, the dot centre sits at y = 32 px.
        float cy = getPaddingTop() + DOT_TOP_DP * density;
        float half = LINE_WIDTH_DP * density / 2f;
        // The bar is centred on cx. In the active state it starts at the dot, so nothing is drawn
        // above it.
        canvas.drawRect(cx - half, active ? cy : 0, cx + half, getHeight(), paint);
        canvas.drawCircle(cx, cy, (active ? ACTIVE_DOT_RADIUS_DP : DOT_RADIUS_DP) * density, paint);
    }
}
