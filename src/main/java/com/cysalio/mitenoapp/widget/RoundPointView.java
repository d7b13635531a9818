/*
 * Shows a badge: a TextView with white centred text on a red oval, which hides itself when tapped
 * and tells an optional listener. Each constructor runs init to set this look and the click
 * handler. dismissed marks a hide caused by a tap, so resetAfterDismiss brings back only badges a
 * tap hid.
 */
package com.cysalio.mitenoapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 未读数小红点：红底白字；点一下消失并通知监听者
 */
public class RoundPointView extends TextView {

	public interface OnRoundPointViewListener {
		void onFlagDismiss(RoundPointView view);
	}

	private OnRoundPointViewListener listener;
	private boolean dismissed;

	public RoundPointView(Context context) {
		super(context);
		init();
	}

	public RoundPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundPointView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(Color.RED);
		setBackgroundDrawable(dot);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		// The padding is 4dp on the left and right and none at the top and bottom. On a
		// density-2.0 screen, 4 × 2.0 gives 8 px, so the oval grows with the text.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setRoundPointViewListener(OnRoundPointViewListener listener) {
		this.listener = listener;
	}

	private void dismiss() {
		dismissed = true;
		// INVISIBLE, not GONE, so the badge keeps its space in the layout.
		setVisibility(View.INVISIBLE);
		if (listener != null) {
			listener.onFlagDismiss(this);
		}
	}

	/** 被点掉的红点重新显示；调用者自己隐藏的不变 */
	public void resetAfterDismiss() {
		if (dismissed) {
			dismissed = false;
			setVisibility(View.VISIBLE);
		}
	}
}
