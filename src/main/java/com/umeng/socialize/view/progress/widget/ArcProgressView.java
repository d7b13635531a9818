/*
 * Draws a fixed-size square view: a rounded background, a stroked ring, and a filled pie wedge
 * whose sweep in degrees is set through setProgress. setProgress only stores the angle and posts
 * an empty message. The handler then calls invalidate on its own thread, and the next onDraw uses
 * the stored angle. Colours come in with separate alpha fractions, and every geometry value is
 * derived from size and the ratios passed to the constructor.
 */
package com.umeng.socialize.view.progress.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

public final class ArcProgressView extends View {

  private int size;

  private Paint backgroundPaint;
  private float cornerRadius;
  private RectF outerBounds;
  private Paint ringPaint;
  private Paint arcPaint;
  private float ringWidthRatio;
  private RectF arcBounds;

  private float progress;

  /**
   * A Handler built without a looper argument binds to the looper of the thread that constructs
   * the view, so that thread needs one; setProgress can then be called from a timer thread.
   */
  private Handler handler = new ArcInvalidateHandler(this);

  public ArcProgressView(Context context, int size, int bgColor, float bgAlpha, float cornerRadius,
                         float ringSizeRatio, float arcOffsetRatio, int ringWidth,
                         int ringColor, float ringAlpha, int arcColor, float arcAlpha) {
    super(context);

    this.size = size;

    this.cornerRadius = cornerRadius;
    this.ringWidthRatio = ringSizeRatio;

    // setup the rectangle background
    outerBounds = new RectF(0, 0, size, size);

    // setup arc bounds
    float offset = size * (ringSizeRatio + arcOffsetRatio);
    // Each side is inset by half of size times the two ratios: for example, size 200 with ratios
    // 0.1 and 0.05 gives an offset of 30 and bounds from 15 to 185.
    arcBounds = new RectF(0 + offset / 2, 0 + offset / 2, size - offset / 2, size - offset / 2);

    // setup background paint
    backgroundPaint = new Paint();
    backgroundPaint.setAntiAlias(true);
    backgroundPaint.setColor(bgColor);
    // Alpha arguments are fractions of 255, so 0.5 becomes 127.
    backgroundPaint.setAlpha((int) (255 * bgAlpha));

    // setup ring paint
    ringPaint = new Paint();
    ringPaint.setAntiAlias(true);
    ringPaint.setStrokeWidth(ringWidth);
    ringPaint.setColor(ringColor);
    ringPaint.setAlpha((int) (255 * ringAlpha));
    ringPaint.setStyle(Paint.Style.STROKE);

    // setup arc paint(fill)
    arcPaint = new Paint();
    arcPaint.setAntiAlias(true);
    arcPaint.setColor(arcColor);
    arcPaint.setAlpha((int) (255 * arcAlpha));

  }

  public void setProgress(float progress) {
    this.progress = progress;
    handler.sendEmptyMessage(0);
  }

  /**
   * The ring is centred with radius size * (1 - ringWidthRatio) / 2. The wedge starts at -90
   * degrees, the top, and sweeps clockwise by progress; useCenter is true, so it fills like a pie
   * slice.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    // draw background
    canvas.drawRoundRect(outerBounds, cornerRadius, cornerRadius, backgroundPaint);

    // draw ring
    canvas.drawCircle(size / 2, size / 2, (size * (1 - ringWidthRatio)) / 2, ringPaint);

    Log.d("23232", "--" + progress);


    // draw arc
    canvas.drawArc(arcBounds, -90, progress, true, arcPaint);
  }

  /**
   * Ignores the parent's measure specs and always reports size by size.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    setMeasuredDimension(size, size);
  }

  /**
   * Holds the view only weakly; any message triggers invalidate on the handler's thread, and does
   * nothing once the view has been collected.
   */
  private static class ArcInvalidateHandler extends Handler {
    WeakReference<ArcProgressView> owner;

    public ArcInvalidateHandler(ArcProgressView view) {
      owner = new WeakReference<ArcProgressView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      ArcProgressView view = owner.get();
      if (view != null) {
        view.invalidate();
      }
    }
  }
}
