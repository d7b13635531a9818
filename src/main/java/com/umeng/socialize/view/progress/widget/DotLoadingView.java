/*
 * Draws a loading indicator made of a rounded background, dotCount stroked line segments and an
 * optional caption. The segment positions and gradient colours come from DotFactory. setOffset
 * changes which colour each segment gets and posts a message to a handler that invalidates the
 * view, so calling it with increasing offsets animates the colours around the segments. All sizes
 * are fixed in setup: the box is diameter wide, widened to a square when the caption is shown, and
 * onMeasure reports the same dimensions.
 */
package com.umeng.socialize.view.progress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.socialize.view.progress.dot.DotFactory;
import com.umeng.socialize.view.progress.dot.DotLine;

import java.lang.ref.WeakReference;
import java.util.List;

public final class DotLoadingView extends View {

  private int diameter;

  // the actual size of this view
  private int width;

  private Paint backgroundPaint;
  private float cornerRadius;
  private RectF bounds;

  /**
   * Number of segments drawn; dots and dotColors must each hold at least this many entries.
   */
  private int dotCount;

  // not holding context, no memory leak
  private Handler handler = new InvalidateHandler(this);

  private static class InvalidateHandler extends Handler {
    WeakReference<DotLoadingView> owner;

    public InvalidateHandler(DotLoadingView view) {
      owner = new WeakReference<DotLoadingView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      DotLoadingView view = owner.get();
      if (view != null) {
        view.invalidate();
      }
    }
  }

  /**
   * Expected to be non-negative: Java's % keeps the sign of a negative sum, which would index
   * dotColors out of range.
   */
  private int offset;

  private List<DotLine> dots;

  private Paint dotPaint;

  private int[] dotColors;

  /**
   * True only when text is non-empty and showText is set; it chooses between the tall box and the
   * square box in setup and onMeasure.
   */
  private boolean hasText;
  private String text;
  private Paint textPaint;
  private int textHeight;
  private int textWidth;
  private int textPadding;

  /**
   * textPadding is assigned before setup because setup zeroes it when there is no text; in the
   * reverse order, a padding would survive for a missing caption.
   */
  public DotLoadingView(Context context, int diameter, int bgColor, float bgAlpha,
                        float cornerRadius, int stroke, int dotCount, float dotAlpha,
                        float dotStart, float dotEnd, int startColor, int endColor, String text,
                        float textSize, int textColor, float textAlpha, int textPadding,
                        boolean showText) {
    super(context);
    this.textPadding = textPadding;
    setup(diameter, bgColor, bgAlpha, cornerRadius, stroke, dotCount, dotAlpha, dotStart, dotEnd,
            startColor, endColor, text, textSize, textColor, textAlpha, showText);
  }

  private void setup(int diameter, int bgColor, float bgAlpha, float cornerRadius, int stroke,
                     int dotCount, float dotAlpha, float dotStart, float dotEnd, int startColor,
                     int endColor, String text, float textSize, int textColor, float textAlpha,
                     boolean showText) {
    this.hasText = text != null && text.length() != 0 && showText;
    this.diameter = diameter;

    this.dotCount = dotCount;

    this.cornerRadius = cornerRadius;

    backgroundPaint = new Paint();
    backgroundPaint.setAntiAlias(true);
    backgroundPaint.setColor(bgColor);
    backgroundPaint.setAlpha((int) (255 * bgAlpha));

    dotPaint = new Paint();
    dotPaint.setAntiAlias(true);
    dotPaint.setStrokeWidth(stroke);
    dotPaint.setStrokeCap(Paint.Cap.ROUND);

    // Text is measured whenever it is non-empty, even with showText false, so its height still
    // enlarges the box and onDraw still draws it.
    if (text == null || text.length() == 0) {
      textPadding = 0;
    } else {
      this.text = text;
      textPaint = new Paint();
      textPaint.setAntiAlias(true);
      textPaint.setColor(textColor);
      textPaint.setAlpha((int) (255 * textAlpha));
      textPaint.setTextSize(textSize);

      // measure text height and width
      Rect bounds = new Rect();
      textPaint.getTextBounds(text, 0, text.length(), bounds);
      textHeight = bounds.bottom - bounds.top;
      textWidth = bounds.right - bounds.left;
    }

    // setup the rectangle background
    if (!hasText) {
      // text hide
      // width: diameter, height: diameter + textHeight + textPadding
      bounds = new RectF(0, 0, diameter, diameter + textHeight + textPadding);
      // Without text, both extras are 0 and the box is a diameter square. With hidden text, the
      // box stays diameter wide but grows taller by textHeight + textPadding.
      width = diameter;
    } else {
      // Shown text makes a square whose side adds textHeight + textPadding: for example, diameter
      // 100, text height 20 and padding 10 give 130 by 130.
      bounds = new RectF(0, 0, diameter + textHeight + textPadding, diameter + textHeight
              + textPadding);
      width = diameter + textHeight + textPadding;
    }
    // Start and end are fractions of diameter truncated to ints, e.g. 100 * 0.3 gives 30; the
    // final box width is passed along with the diameter.
    DotFactory factory = new DotFactory(dotCount);
    dots = factory.createLines(diameter, (int) (diameter * dotStart), (int) (diameter * dotEnd),
            dotCount, width);
    // The dot alpha fraction is scaled to 0–255 before being passed to createColors.
    dotColors = factory.createColors(startColor, endColor, dotCount, (int) (255 * dotAlpha));
  }

  /**
   * May be called from a non-UI thread; the redraw happens when the handler processes the empty
   * message.
   */
  public void setOffset(int offset) {
    this.offset = offset;
    handler.sendEmptyMessage(0);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // draw background
    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);

    // draw dots, total dotCount dots
    for (int i = 0; i < dotCount; ++i) {
      DotLine dot = dots.get(i);

      // Segment i takes colour (offset + i) % dotCount: for example, offset 1 with 8 dots gives
      // segment 0 colour 1 and segment 7 colour 0, so each increment shifts the colours one step
      // along the segments.
      int colorIndex = (offset + i) % dotCount;

      dotPaint.setColor(dotColors[colorIndex]);

      canvas.drawLine(dot.startX(), dot.startY(), dot.endX(), dot.endY(), dotPaint);
    }

    if (null != text) {
      // Centres the caption with integer division, e.g. width 130 and textWidth 50 give x = 40;
      // the baseline sits at y = diameter.
      canvas.drawText(text, width / 2 - textWidth / 2, diameter, textPaint);
    }
  }

  /**
   * Ignores the parent's specs and reports the same dimensions as the bounds built in setup.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (!hasText) {
      setMeasuredDimension(diameter, diameter + textHeight + textPadding);
    } else {// if has text, we need a square
      setMeasuredDimension(diameter + textHeight + textPadding, diameter + textHeight
              + textPadding);
    }
  }
}
