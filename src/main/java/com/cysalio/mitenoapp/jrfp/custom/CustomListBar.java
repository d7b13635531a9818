/*
 * Draws the letters array as a vertical index, one evenly sized band per letter, and reports
 * touched letters to an OnTouchLetterChangeListenner. dispatchTouchEvent maps the touch height to
 * a band, keeps it in choose and sets showBg, which onDraw uses to paint the pressed background.
 */
package com.cysalio.mitenoapp.jrfp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.jrfp.utils.DensityUtil;

public class CustomListBar extends View {

	public static String[] letters = { "A", "B", "C","F", "G", "H" ,"J", "L", "N","Q", "S","T", "X", "Y","Z","#" };
	private Paint paint = new Paint();
	private boolean showBg = false;
	private int choose = -1;

	public CustomListBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomListBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListBar(Context context) {
		super(context);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// With height 800 and 16 letters each band is 50 px, and letter i's baseline lands at
		// 50*(i+1), the bottom of its band.
		int singleHeight = height / letters.length;
		if (showBg)
			canvas.drawColor(Color.parseColor("#ffebedf2"));
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(getResources().getColor(R.color.jrfp_selectcity_text));
			paint.setAntiAlias(true);
			paint.setTextSize(DensityUtil.dipToPixels(getContext(), 16));
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// reset clears every paint setting on each pass, which is why color, anti-aliasing and
			// text size are set again at the top of the loop.
			paint.reset();
		}
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		// For height 800, y 130 gives 130/800*16 = 2.6, truncated to band 2, "C"; touches outside
		// the view give an index outside 0..length-1.
		final int c = (int) (y / getHeight() * letters.length);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			showBg = true;
			// Only a band different from the last reported one is sent; choose starts at -1, so a
			// first press always reports.
			if (oldChoose != c && listenner != null) {
				if (c >= 0 && c < letters.length) {
					choose = c;
					listenner.onTouchLetterChange(showBg, letters[c]);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listenner != null) {
				if (c >= 0 && c < letters.length) {
					choose = c;
					listenner.onTouchLetterChange(showBg, letters[c]);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			showBg = false;
			choose = -1;
			if(listenner!=null){
				// On release an index above the top clamps to "A" and one past the bottom to "Z",
				// and choose was reset to -1 so the next press reports again.
				if(c<=0){
					listenner.onTouchLetterChange(showBg, "A");
				}else if(c>0&&c<letters.length){
					listenner.onTouchLetterChange(showBg, letters[c]);
				}else if(c>=letters.length){
					listenner.onTouchLetterChange(showBg, "Z");
				}
			}
			
			invalidate();
			break;
		}
		return true;
	}

	private OnTouchLetterChangeListenner listenner;

	public void setOnTouchLetterChangeListenner(
			OnTouchLetterChangeListenner listenner) {
		this.listenner = listenner;
	}

	/**
	 * listenner callback ,display choose letter in text
	 */
	public interface OnTouchLetterChangeListenner {
		public void onTouchLetterChange(boolean showBg, String s);
	}
}
