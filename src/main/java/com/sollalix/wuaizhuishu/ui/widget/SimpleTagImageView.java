/*
 * Draws a diagonal stroked band across one corner over the image drawn by the superclass, with
 * text set along the band. The constructor reads size, color, text and position attributes. onDraw
 * gets the band's center line from computePoints, strokes it with a square cap, and draws the text
 * on the same path, centered along the strip. setTag changes visibility and text and redraws.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sollalix.wuaizhuishu.BubbleImageViewAttrs;

public class SimpleTagImageView
  extends AspectRatioImageView
{
  /**
   * Ratio of a right isosceles triangle's hypotenuse to its leg, used to get the strip length from
   * distance.
   */
  private static final float SQRT2 = (float)Math.sqrt(2.0D);
  private float density;
  private Paint strokePaint;
  private float tagOffset;
  /**
   * Corner index read by computePoints: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
   */
  private int tagPosition;
  private Path tagPath;
  private int tagColor;
  private String tagText;
  private int tagTextColor;
  private int tagTextSize;
  private float tagThickness;
  private boolean tagVisible;
  private Paint textPaint;
  private Rect textBounds;
  /**
   * Reused by each draw; computePoints overwrites both points.
   */
  private FloatPoint startPoint;
  private FloatPoint endPoint;
  
  public SimpleTagImageView(Context context)
  {
    this(context, null);
  }
  
  public SimpleTagImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Must be read before any dpToPx call below, since it is the scale factor there.
    this.density = context.getResources().getDisplayMetrics().density;
    TypedArray typedArray = context.obtainStyledAttributes(attrs, BubbleImageViewAttrs.SimpleTagImageView, 0, 0);
    this.tagPosition = typedArray.getInteger(BubbleImageViewAttrs.SimpleTagImageView_tagPosition, 0);
    // Defaults are 20dp thickness and offset and 15dp text size, converted to pixels.
    this.tagThickness = typedArray.getDimensionPixelSize(BubbleImageViewAttrs.SimpleTagImageView_tagThickness, dpToPx(20));
    this.tagOffset = typedArray.getDimensionPixelSize(BubbleImageViewAttrs.SimpleTagImageView_tagOffset, dpToPx(20));
    this.tagColor = typedArray.getColor(BubbleImageViewAttrs.SimpleTagImageView_tagColor, -1624781376);
    this.tagText = typedArray.getString(BubbleImageViewAttrs.SimpleTagImageView_tagText);
    this.tagTextSize = typedArray.getDimensionPixelSize(BubbleImageViewAttrs.SimpleTagImageView_tagTextSize, dpToPx(15));
    this.tagTextColor = typedArray.getColor(BubbleImageViewAttrs.SimpleTagImageView_tagTextColor, -1);
    this.tagVisible = typedArray.getBoolean(BubbleImageViewAttrs.SimpleTagImageView_tagVisible, true);
    typedArray.recycle();
    // A missing or empty text attribute becomes an empty string, so onDraw can take its length.
    if (TextUtils.isEmpty(this.tagText)) {
      this.tagText = "";
    }
    this.strokePaint = new Paint();
    this.tagPath = new Path();
    this.textPaint = new Paint();
    this.textBounds = new Rect();
    this.startPoint = new FloatPoint();
    this.endPoint = new FloatPoint();
  }
  
  private void computePoints(float distance)
  {
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    switch (this.tagPosition)
    {
    default: 
      return;
    case 0: 
      this.startPoint.x = 0.0F;
      this.startPoint.y = distance;
      this.endPoint.x = distance;
      this.endPoint.y = 0.0F;
      return;
    case 1: 
      this.startPoint.x = (width - distance);
      this.startPoint.y = 0.0F;
      this.endPoint.x = width;
      this.endPoint.y = distance;
      return;
    case 2: 
      this.startPoint.x = 0.0F;
      this.startPoint.y = (height - distance);
      this.endPoint.x = distance;
      this.endPoint.y = height;
      return;
    case 3: 
      this.startPoint.x = (width - distance);
      this.startPoint.y = height;
      this.endPoint.x = width;
      this.endPoint.y = (height - distance);
      return;
    }
  }
  
  private int dpToPx(int dp)
  {
    // Rounds to the nearest pixel, e.g. 20dp at density 1.5 is 30.5 and becomes 30.
    return (int)(dp * this.density + 0.5F);
  }
  
  public void setTag(boolean visible, String text)
  {
    this.tagVisible = visible;
    this.tagText = text;
    invalidate();
  }
  
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if ((this.tagThickness <= 0.0F) || (!this.tagVisible)) {
      return;
    }
    // The line runs through the middle of the band, so half the thickness is added to the offset:
    // offset 20 and thickness 20 give 30.
    float distance = this.tagOffset + this.tagThickness / 2.0F;
    computePoints(distance);
    this.textPaint.setTextSize(this.tagTextSize);
    this.textPaint.getTextBounds(this.tagText, 0, this.tagText.length(), this.textBounds);
    this.strokePaint.setDither(true);
    this.strokePaint.setAntiAlias(true);
    this.strokePaint.setColor(this.tagColor);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
    // A square cap extends the stroke past each end by half its width, so the band runs out past
    // the view's edges.
    this.strokePaint.setStrokeCap(Paint.Cap.SQUARE);
    this.strokePaint.setStrokeWidth(this.tagThickness);
    this.tagPath.reset();
    this.tagPath.moveTo(this.startPoint.x, this.startPoint.y);
    this.tagPath.lineTo(this.endPoint.x, this.endPoint.y);
    canvas.drawPath(this.tagPath, this.strokePaint);
    this.textPaint.setColor(this.tagTextColor);
    this.textPaint.setTextSize(this.tagTextSize);
    this.textPaint.setAntiAlias(true);
    // Length of the diagonal strip, used to center the text on it
    float diagonal = distance * SQRT2;
    // The horizontal offset centers the text along the strip: with distance 30 the strip is about
    // 42.4 long, so a 20 px wide text starts at about 11.2; half the text height moves it down
    // across the line.
    canvas.drawTextOnPath(this.tagText, this.tagPath, diagonal / 2.0F - this.textBounds.width() / 2, this.textBounds.height() / 2, this.textPaint);
  }
}
