/*
 * Lets an ImageView paint an extra drawable over its whole area. The view keeps that drawable's
 * bounds, state and callback in step with itself: the bounds follow size changes, the pressed and
 * focus state follow the view, and the drawable is painted after the image in draw.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that draws a foreground drawable over the whole view, e.g. an upload state mark.
 */
public class ForegroundImageView extends ImageView {
    private Drawable foreground;

    public ForegroundImageView(Context context) {
        super(context);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param resId drawable resource, or 0 for no foreground
     */
    public void setForegroundResource(int resId) {
        setForeground(resId != 0 ? ContextCompat.getDrawable(getContext(), resId) : null);
    }

    @Override
    public void setForeground(Drawable drawable) {
        // Setting the same drawable again does nothing. Without this check the old-drawable
        // cleanup below would unhook the drawable that is about to be kept.
        if (foreground == drawable) {
            return;
        }
        if (foreground != null) {
            // Unhooks the old drawable, so a pending animation frame of it can no longer
            // invalidate or reschedule on this view.
            foreground.setCallback(null);
            unscheduleDrawable(foreground);
        }
        foreground = drawable;
        if (drawable != null) {
            // With this view as callback, an animated or level-changing drawable can trigger
            // redraws; verifyDrawable below accepts it.
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
            // Uses the current size, which is 0 x 0 before the first layout. onSizeChanged
            // corrects the bounds later.
            drawable.setBounds(0, 0, getWidth(), getHeight());
        }
        invalidate();
    }

    @Override
    public Drawable getForeground() {
        return foreground;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (foreground != null) {
            foreground.setBounds(0, 0, w, h);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The foreground is drawn after super.draw, so it lies on top of the image and the
        // background.
        super.draw(canvas);
        if (foreground != null) {
            foreground.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == foreground;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (foreground != null) {
            foreground.jumpToCurrentState();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }
}
