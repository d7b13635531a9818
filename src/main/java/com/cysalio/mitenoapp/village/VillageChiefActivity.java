/*
 * Hosts the village-chief message screen. It picks the first fragment from the application role
 * and shows a bottom bar with publish and sent buttons only for roles 4 and 5; each button swaps
 * in a fragment. Key and touch events are forwarded to at most one registered listener each, set
 * by fragments such as PublishedFragment. The listeners' return values are ignored, so every event
 * still reaches the base handling.
 */
package com.cysalio.mitenoapp.village;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.fragment.GSSXPublishedFragment;
import com.cysalio.mitenoapp.utils.TransferTools;
import com.cysalio.mitenoapp.village.villagefragment.PublishedFragment;
import com.cysalio.mitenoapp.village.villagefragment.VillageChiefFragment;

public class VillageChiefActivity extends BaseActivity {
	/**
	 * The bottom bar holding btn_publish and btn_sent.
	 */
	private View botttom;
	private Button btn_publish, btn_sent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.villagechief);
		botttom = findViewById(R.id.bottom);
		/**
		 * 判断角色
		 */
		if (application.getRole() != 5 && application.getRole() != 4) {
			// Any role other than 4 or 5 hides the bar: role 2 gives GONE, role 5 gives VISIBLE.
			botttom.setVisibility(View.GONE);
		} else {
			botttom.setVisibility(View.VISIBLE);

		}

		/**
		 * 判断角色
		 */
		if (application.getRole() == 0 || application.getRole() == 1 || application.getRole() == 2 || application.getRole() == 3) {
			// Roles 0 to 3 start in GSSXPublishedFragment; every other role, including 4 and 5
			// with the visible bar, starts in PublishedFragment.
			TransferTools.transferToPage(this,new GSSXPublishedFragment(), AnimationType.ZOOM, true, null);
		}else {
			TransferTools.transferToPage(this,new PublishedFragment(), AnimationType.ZOOM, true, null);

		}
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_sent = (Button) findViewById(R.id.btn_sent);
		btn_publish.setOnClickListener(listener);
		btn_sent.setOnClickListener(listener);



	}

	/**
	 * Publish opens VillageChiefFragment and sent opens PublishedFragment, both with the PUSHUP
	 * animation.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_publish:
					TransferTools.transferToPage(VillageChiefActivity.this,new VillageChiefFragment(), AnimationType.PUSHUP, true, null);
					break;
				case R.id.btn_sent:
					TransferTools.transferToPage(VillageChiefActivity.this,new PublishedFragment(), AnimationType.PUSHUP, true, null);

					break;
			}

		}
	};
	/**
	 * Each slot holds one listener; a later set call replaces the earlier one, and null means
	 * nothing is forwarded.
	 */
	private OnKeyDownListener onKeyDownListener;
	private OnTouchEventListener onTouchEventListener;

	public OnKeyDownListener getOnKeyDownListener() {
		return onKeyDownListener;
	}

	public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
		this.onKeyDownListener = onKeyDownListener;
	}

	public OnTouchEventListener getOnTouchEventListener() {
		return onTouchEventListener;
	}

	public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
		this.onTouchEventListener = onTouchEventListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listener's boolean result is discarded, and the key always continues to super.
		if (onKeyDownListener != null) {
			onKeyDownListener.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Same forwarding as onKeyDown: the listener sees the event first, but only super's result
		// is returned.
		if (onTouchEventListener != null) {
			onTouchEventListener.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	public interface OnKeyDownListener {
		boolean onKeyDown(int keyCode, KeyEvent event);
	}

	public interface OnTouchEventListener {
		boolean onTouchEvent(MotionEvent event);
	}

}
