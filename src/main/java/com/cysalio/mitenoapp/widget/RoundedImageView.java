/*
 * Draws the image through a rounded-rectangle clip over the whole view, with a corner radius of a
 * quarter of the shorter side. The Path and RectF are reset and reused on each draw, so onDraw
 * allocates nothing.
 */
package com.cysalio.mitenoapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：四角按宽高较小者的四分之一裁圆
 */
public class RoundedImageView extends ImageView {

	private final Path clip = new Path();
	private final RectF bounds = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 200 by 120 view gives radius 120 / 4 = 30.
		float radius = Math.min(getWidth(), getHeight()) / 4f;
		bounds.set(0, 0, getWidth(), getHeight());
		clip.reset();
		clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// The save/restore pair keeps the clip from applying to later drawing on this canvas.
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
