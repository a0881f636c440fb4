/*
 * Draws its image clipped to a speech-bubble shape: a rounded rectangle with a small curved arrow
 * on its left or right edge, outlined by a stroke. Layout attributes set the corner radius, stroke
 * colour and width, arrow position and side, and how far the rectangle is inset to leave room for
 * the arrow. Each image setter turns the image into a bitmap and rebuilds the shader through
 * updateShader. onSizeChanged computes the rectangles that onDraw later turns into a path. Only
 * images backed by a BitmapDrawable are drawn; any other image leaves the view blank.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sollalix.wuaizhuishu.BubbleImageViewAttrs;
import util.log.Logger;

public class BubbleImageView extends ForegroundImageView {
    private Bitmap bitmap;
    private final Path bubblePath = new Path();
    /**
     * The view's rectangle inset by half the stroke width; the arrow tip lies on its left or right
     * edge.
     */
    private final RectF bounds = new RectF();
    private int arrowBottom = 20;
    private int arrowOffset = 0;
    /**
     * 0 puts the arrow on the left and uses leftRect; any other value puts it on the right and
     * uses rightRect.
     */
    private int arrowSide = 0;
    /**
     * Derived only in readAttributes as bubbleInset / 5, so it stays 0 for views built without
     * attributes, and then no curved tip is drawn.
     */
    private int arrowSize;
    private int arrowTop = 20;
    /**
     * Width of the strip beside the rounded rectangle that is kept free for the arrow.
     */
    private int bubbleInset = 16;
    private int cornerRadius = 10;
    /**
     * bounds with bubbleInset removed from the left; the rounded body when the arrow points left.
     */
    private final RectF leftRect = new RectF();
    private Paint bitmapPaint;
    /**
     * bounds with bubbleInset removed from the right; the rounded body when the arrow points
     * right.
     */
    private final RectF rightRect = new RectF();
    private int strokeColor = 0;
    private Paint strokePaint;
    private int strokeWidth = 1;

    public BubbleImageView(Context context) {
        super(context);
        readAttributes(null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * A null drawable, or any drawable that is not a BitmapDrawable, yields null, and onDraw then
     * draws nothing.
     */
    private Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (!(drawable == null || !(drawable instanceof BitmapDrawable))) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        return bitmap;
    }

    /**
     * The paints are built once, and again after readAttributes, so stroke colour and width
     * follow the attributes. The shader is replaced for every new bitmap.
     */
    private void updateShader() {
        Logger.trace("setup", new Object[0]);
        if (this.bitmap != null) {
            if (this.strokePaint == null) {
                this.strokePaint = new Paint();
                this.strokePaint.setColor(this.strokeColor);
                this.strokePaint.setStyle(Style.STROKE);
                this.strokePaint.setStrokeWidth((float) this.strokeWidth);
                this.strokePaint.setAntiAlias(true);
            }
            if (this.bitmapPaint == null) {
                this.bitmapPaint = new Paint();
                this.bitmapPaint.setAntiAlias(true);
            }
            // Without a local matrix the shader maps the bitmap's top-left pixel to the view's
            // origin at its natural size, and CLAMP repeats its edge pixels past its borders.
            this.bitmapPaint.setShader(new BitmapShader(this.bitmap, TileMode.CLAMP, TileMode.CLAMP));
        }
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, BubbleImageViewAttrs.BubbleImageView);
            this.cornerRadius = a.getDimensionPixelSize(BubbleImageViewAttrs.BubbleImageView_bubbleCornerRadius, this.cornerRadius);
            this.strokeColor = a.getColor(BubbleImageViewAttrs.BubbleImageView_bubbleStrokeColor, this.strokeColor);
            this.strokeWidth = a.getDimensionPixelSize(BubbleImageViewAttrs.BubbleImageView_bubbleStrokeWidth, this.strokeWidth);
            this.arrowBottom = a.getDimensionPixelSize(BubbleImageViewAttrs.BubbleImageView_bubbleArrowBottom, this.arrowBottom);
            this.arrowOffset = a.getDimensionPixelSize(BubbleImageViewAttrs.BubbleImageView_bubbleArrowOffset, this.arrowOffset);
            this.arrowTop = a.getDimensionPixelSize(BubbleImageViewAttrs.BubbleImageView_bubbleArrowTop, this.arrowTop);
            this.bubbleInset = a.getDimensionPixelSize(BubbleImageViewAttrs.BubbleImageView_bubbleInset, this.bubbleInset);
            this.arrowSide = a.getInt(BubbleImageViewAttrs.BubbleImageView_bubbleArrowSide, this.arrowSide);
            // Integer division: an inset of 16 gives an arrow size of 3, and an inset of 4 gives
            // 0, which skips the curve.
            this.arrowSize = this.bubbleInset / 5;
            a.recycle();
            // An image set by the parent constructor built the stroke paint before these were read.
            this.strokePaint = null;
            updateShader();
        }
    }

    /**
     * super.onDraw is not called, so the image is seen only through the bubble path filled with
     * the bitmap shader.
     */
    protected void onDraw(Canvas canvas) {
        if (this.bitmap != null) {
            this.bubblePath.reset();
            // With defaults (arrowTop 20, offset 0, bottom 20), arrowSize 3 and bounds.left 1, the
            // arrow runs from the body edge at y 20 to (4, 17), curves through control point (1,
            // 20) to (4, 23), then returns to the body edge at y 40.
            if (this.arrowSide == 0) {
                this.bubblePath.moveTo(this.leftRect.left, this.leftRect.top);
                this.bubblePath.addRoundRect(this.leftRect, (float) this.cornerRadius, (float) this.cornerRadius, Direction.CW);
                this.bubblePath.moveTo(this.leftRect.left, (float) this.arrowTop);
                this.bubblePath.lineTo(this.bounds.left + ((float) this.arrowSize), ((float) (this.arrowTop + this.arrowOffset)) - ((float) this.arrowSize));
                if (this.arrowSize > 0) {
                    this.bubblePath.quadTo(this.bounds.left, (float) (this.arrowTop + this.arrowOffset), this.bounds.left + ((float) this.arrowSize), ((float) (this.arrowTop + this.arrowOffset)) + ((float) this.arrowSize));
                }
                // The arrow subpath is left open; filling closes it back to its start on the body
                // edge.
                this.bubblePath.lineTo(this.leftRect.left, (float) (this.arrowTop + this.arrowBottom));
            } else {
                this.bubblePath.moveTo(this.rightRect.left, this.rightRect.top);
                this.bubblePath.addRoundRect(this.rightRect, (float) this.cornerRadius, (float) this.cornerRadius, Direction.CW);
                this.bubblePath.moveTo(this.rightRect.right, (float) this.arrowTop);
                this.bubblePath.lineTo(this.bounds.right - ((float) this.arrowSize), ((float) (this.arrowTop + this.arrowOffset)) - ((float) this.arrowSize));
                if (this.arrowSize > 0) {
                    this.bubblePath.quadTo(this.bounds.right, (float) (this.arrowTop + this.arrowOffset), this.bounds.right - ((float) this.arrowSize), ((float) (this.arrowTop + this.arrowOffset)) + ((float) this.arrowSize));
                }
                this.bubblePath.lineTo(this.rightRect.right, (float) (this.arrowTop + this.arrowBottom));
            }
            // The stroke is drawn first, so the bitmap fill covers the inner half of the outline.
            canvas.drawPath(this.bubblePath, this.strokePaint);
            canvas.drawPath(this.bubblePath, this.bitmapPaint);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.trace("onSizeChanged", new Object[0]);
        // Rounds half the stroke width so the outline stays inside the view: width 1 gives an
        // inset of 1, and width 3 gives 2. For a 200 by 100 view with width 1, bounds is (1, 1,
        // 199, 99), leftRect starts at x 17 and rightRect ends at x 183.
        int inset = (int) (((float) this.strokeWidth) / 2.0f + 0.5f);
        this.bounds.set((float) inset, (float) inset, (float) (w - inset), (float) (h - inset));
        this.leftRect.set(this.bounds);
        RectF rectF = this.leftRect;
        rectF.left += (float) this.bubbleInset;
        this.rightRect.set(this.bounds);
        rectF = this.rightRect;
        rectF.right -= (float) this.bubbleInset;
    }

    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        Logger.trace("setImageBitmap", new Object[0]);
        this.bitmap = bm;
        updateShader();
    }

    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        Logger.trace("setImageDrawable", new Object[0]);
        this.bitmap = toBitmap(drawable);
        updateShader();
    }

    public void setImageResource(int resId) {
        super.setImageResource(resId);
        Logger.trace("setImageResource", new Object[0]);
        // Reads the drawable after super has resolved the resource ID into it.
        this.bitmap = toBitmap(getDrawable());
        updateShader();
    }
}
