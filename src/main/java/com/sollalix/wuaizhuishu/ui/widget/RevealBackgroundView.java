/*
 * Draws a solid colour that grows as a circle from a point and ends as a full-rect fill. A
 * ValueAnimator drives the radius; onDraw picks circle, rect, or nothing from the current state,
 * and each real state change is reported once to the listener. Starting again or detaching cancels
 * the running animator silently, so FINISHED is reported only for a reveal that runs to its end.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * A background that is revealed as a growing filled circle from a start point until it covers the
 * whole view.
 */
public class RevealBackgroundView extends View {
    /**
     * Nothing is drawn in this state.
     */
    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_FILL_STARTED = 1;
    public static final int STATE_FINISHED = 2;

    /**
     * Length of the reveal in milliseconds.
     */
    private static final long FILL_DURATION = 400L;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRevealStateChangeListener listener;
    private ValueAnimator revealAnimator;
    private int state = STATE_NOT_STARTED;
    private int startX;
    private int startY;
    /**
     * Updated by the animator on each frame. It is not reset when a new reveal starts.
     */
    private float radius;

    public RevealBackgroundView(Context context) {
        super(context);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setFillPaintColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setOnStateChangeListener(OnRevealStateChangeListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    /**
     * Starts the reveal at xy (x, y in this view's coordinates).
     */
    public void startFromLocation(int[] xy) {
        // Stops the previous reveal first, so its end listener cannot report FINISHED in the
        // middle of the new one.
        stopAnimator();
        startX = xy[0];
        startY = xy[1];
        // The state changes before the animator starts, so onDraw already uses the circle branch
        // on the first frame.
        changeState(STATE_FILL_STARTED);
        // Compute this after layout: with a width and height of 0, maxRadius only reaches the
        // distance to the origin.
        revealAnimator = ValueAnimator.ofFloat(0, maxRadius());
        revealAnimator.setDuration(FILL_DURATION);
        // The circle grows slowly at first and speeds up toward full size.
        revealAnimator.setInterpolator(new AccelerateInterpolator());
        revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        revealAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before the state change, so a listener that starts a new reveal from
                // here does not have it stopped again by stopAnimator.
                revealAnimator = null;
                changeState(STATE_FINISHED);
            }
        });
        revealAnimator.start();
    }

    /**
     * Shows the filled background at once, without the animation.
     */
    public void setToFinishedFrame() {
        stopAnimator();
        // If the state is already FINISHED, the listener hears nothing.
        changeState(STATE_FINISHED);
    }

    // Cancels a running reveal without reporting its end.
    private void stopAnimator() {
        if (revealAnimator != null) {
            // Listeners are removed before cancel, because cancel would otherwise call
            // onAnimationEnd and set FINISHED.
            revealAnimator.removeAllListeners();
            revealAnimator.removeAllUpdateListeners();
            revealAnimator.cancel();
            revealAnimator = null;
        }
    }

    // Distance from the start point to the farthest corner.
    private float maxRadius() {
        // Example: a 100 x 200 view with a start of (30, 50) gives dx 70 and dy 150, so the radius
        // reaches about 165.5, the distance to the bottom-right corner.
        float dx = Math.max(startX, getWidth() - startX);
        float dy = Math.max(startY, getHeight() - startY);
        return (float) Math.hypot(dx, dy);
    }

    private void changeState(int newState) {
        // Repeated states are dropped, so the listener hears each real change only once.
        if (state == newState) {
            return;
        }
        state = newState;
        invalidate();
        if (listener != null) {
            listener.onRevealStateChanged(newState);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == STATE_FINISHED) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        } else if (state == STATE_FILL_STARTED) {
            canvas.drawCircle(startX, startY, radius, fillPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation without a FINISHED report once the view leaves the window.
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
