/*
 * Shows the user's collections behind five text tabs, each swapping a different collection
 * fragment into the page through TransferTools. On open the Fpzx fragment is shown with a ZOOM
 * transition, and later tab taps use PUSHUP. Every tap restyles all five tabs: the chosen one gets
 * white text on a blue background, and the others get title_bg text on white. The left, center and
 * right drawables follow each tab's position. Optional key-down and touch listeners can be
 * attached, and the activity passes those events to them before its default handling.
 */
package com.cysalio.mitenoapp.mysetting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.fragment.MyCollecTionCYYDFragment;
import com.cysalio.mitenoapp.fragment.MyCollecTionFpzxFragment;
import com.cysalio.mitenoapp.fragment.MyCollecTionJrfpFragment;
import com.cysalio.mitenoapp.fragment.MyCollecTionShipinIFragment;
import com.cysalio.mitenoapp.fragment.MyCollecTionWenZIFragment;
import com.cysalio.mitenoapp.utils.TransferTools;

/**
 * 查看收藏列表
 */
public class New_SettCollectionActivity extends BaseActivity {
	private ImageView img_back;
	/**
	 * txt_wenzi is bound to R.id.txt_settylwz and txt_shipin to R.id.txt_settylsp, so match on
	 * these ids rather than the field names when editing onClick.
	 */
	private TextView txt_title,txt_setjrfp,txt_settfpzx,txt_settcyyd,txt_shipin,txt_wenzi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_collection_layout);
		
		// Loads the same fragment class as the txt_settfpzx tab before any view is bound; the true
		// and null arguments are the same in every TransferTools call here.
		TransferTools.transferToPage(New_SettCollectionActivity.this,
				new MyCollecTionFpzxFragment(), AnimationType.ZOOM, true,
				null);
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我的收藏列表");
		txt_setjrfp=(TextView) findViewById(R.id.txt_setjrfp);
		
		txt_settfpzx=(TextView) findViewById(R.id.txt_settfpzx);
		
		txt_settcyyd=(TextView) findViewById(R.id.txt_settcyyd);
		
		txt_wenzi=(TextView) findViewById(R.id.txt_settylwz);
		txt_shipin=(TextView) findViewById(R.id.txt_settylsp);
		
		txt_settfpzx.setOnClickListener(listener);
		txt_settcyyd.setOnClickListener(listener);
		txt_wenzi.setOnClickListener(listener);
		txt_shipin.setOnClickListener(listener);
		img_back.setOnClickListener(listener);
		txt_setjrfp.setOnClickListener(listener);
		
		
	}
	/**
	 * Each tab case sets the text colour and background of all five tabs explicitly, then loads
	 * its fragment. A new tab must be added to every case, or it keeps whatever look the last tap
	 * gave it.
	 */
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		@SuppressLint("NewApi")
		public void onClick(View v) {
			switch (v.getId()) {
				// Example trace: tapping this tab gives it white text on tabblue_center.
				// txt_settfpzx gets tabwhite_left, txt_shipin gets tabwhite_right, and the other
				// two get tabwhite_centerr.
				case R.id.txt_setjrfp:
					txt_setjrfp.setTextColor(Color.WHITE);
					txt_settfpzx.setTextColor(getResources().getColor(R.color.title_bg));
					txt_settcyyd.setTextColor(getResources().getColor(R.color.title_bg));
					txt_shipin.setTextColor(getResources().getColor(R.color.title_bg));
					txt_wenzi.setTextColor(getResources().getColor(R.color.title_bg));
					
					txt_settfpzx.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
					txt_setjrfp.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_center));
					txt_settcyyd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					txt_wenzi.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					txt_shipin.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));
					
					// A new fragment instance is built on every tap, even if this tab is already
					// showing.
					MyCollecTionJrfpFragment jrfpFragment = new MyCollecTionJrfpFragment();
					TransferTools.transferToPage(New_SettCollectionActivity.this,
							jrfpFragment, AnimationType.PUSHUP, true, null);
					break;
				case R.id.txt_settfpzx:
					txt_settfpzx.setTextColor(Color.WHITE);
					txt_setjrfp.setTextColor(getResources().getColor(R.color.title_bg));
					txt_shipin.setTextColor(getResources().getColor(R.color.title_bg));
					txt_wenzi.setTextColor(getResources().getColor(R.color.title_bg));
					txt_settcyyd.setTextColor(getResources().getColor(R.color.title_bg));
					
					
					// This tab sits leftmost, so its selected background is tabblue_left rather
					// than the center drawable.
					txt_settfpzx.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_left));
					txt_setjrfp.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					txt_settcyyd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					txt_wenzi.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					txt_shipin.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));
					
					MyCollecTionFpzxFragment myCollecTionFpzxFragment = new MyCollecTionFpzxFragment();
					TransferTools.transferToPage(New_SettCollectionActivity.this,
							myCollecTionFpzxFragment, AnimationType.PUSHUP, true, null);
					
					break;
				case R.id.txt_settcyyd:
					txt_settcyyd.setTextColor(Color.WHITE);
					txt_settfpzx.setTextColor(getResources().getColor(R.color.title_bg));
					txt_setjrfp.setTextColor(getResources().getColor(R.color.title_bg));
					txt_shipin.setTextColor(getResources().getColor(R.color.title_bg));
					txt_wenzi.setTextColor(getResources().getColor(R.color.title_bg));
					
					txt_settfpzx.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
					txt_setjrfp.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					txt_settcyyd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_center));
					txt_wenzi.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					txt_shipin.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));
					
					MyCollecTionCYYDFragment cyydFragment = new MyCollecTionCYYDFragment();
					TransferTools.transferToPage(New_SettCollectionActivity.this,
							cyydFragment, AnimationType.PUSHUP, true, null);
					break;
				case R.id.txt_settylwz:
					txt_wenzi.setTextColor(Color.WHITE);
					txt_settfpzx.setTextColor(getResources().getColor(R.color.title_bg));
					txt_setjrfp.setTextColor(getResources().getColor(R.color.title_bg));
					txt_shipin.setTextColor(getResources().getColor(R.color.title_bg));
					txt_settcyyd.setTextColor(getResources().getColor(R.color.title_bg));
					
					txt_settfpzx.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
					txt_setjrfp.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					txt_settcyyd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					txt_wenzi.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_center));
					txt_shipin.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));
					
					// Same pattern as the other center tabs: only the selected tab's background
					// switches to tabblue_center.
					MyCollecTionWenZIFragment wzFragment = new MyCollecTionWenZIFragment();
					TransferTools.transferToPage(New_SettCollectionActivity.this,
							wzFragment, AnimationType.PUSHUP, true, null);
					break;
				case R.id.txt_settylsp:
					txt_shipin.setTextColor(Color.WHITE);
					txt_settfpzx.setTextColor(getResources().getColor(R.color.title_bg));
					txt_setjrfp.setTextColor(getResources().getColor(R.color.title_bg));
					txt_wenzi.setTextColor(getResources().getColor(R.color.title_bg));
					txt_settcyyd.setTextColor(getResources().getColor(R.color.title_bg));
					
					txt_settfpzx.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
					txt_setjrfp.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					txt_settcyyd.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					txt_wenzi.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_centerr));
					// The rightmost tab keeps a right-edge shape when selected, using
					// tabblue_right.
					txt_shipin.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_right));

					MyCollecTionShipinIFragment spFragment = new MyCollecTionShipinIFragment();
					TransferTools.transferToPage(New_SettCollectionActivity.this,
							spFragment, AnimationType.PUSHUP, true, null);
					break;
				// Back closes the activity together with whichever collection fragment is showing.
				case R.id.img_back:
					finish();
					break;
			}
			
		}
	};
	/**
	 * Both are null until set; each setter replaces the previous listener, so at most one of each
	 * kind is held.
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

	/**
	 * KeyDown事件回调接口
	 */
	public interface OnKeyDownListener {
		/**
		 * The activity's onKeyDown takes its result from super, so the value returned here does
		 * not decide whether the event is consumed.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event);
	}
	
	/**
	 * onTouchEvent事件回调接口
	 */
	public interface OnTouchEventListener {
		public boolean onTouchEvent(MotionEvent event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listener sees the key first, and default key handling still runs afterwards, whether
		// a listener is set or not.
		if (onKeyDownListener != null) {
			onKeyDownListener.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches that no view consumed, so the listener gets
		// those same leftover events.
		if(onTouchEventListener != null) {
			onTouchEventListener.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
