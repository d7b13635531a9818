/*
 * Shows the user's saved items under four tabs, each backed by a different collection fragment,
 * plus a back image that closes the screen. onCreate places the first tab's fragment through
 * TransferTools, then binds one shared click listener to the four tabs and the back image. Each
 * tab click restyles all four tabs so only the clicked one is highlighted, and passes a newly
 * created fragment to TransferTools. Key and touch events go to optional listeners before normal
 * handling, and onResume/onPause report to MobclickAgent.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.fragment.MyCollecTionCYYDFragment;
import com.cysalio.mitenoapp.fragment.MyCollecTionFpzxFragment;
import com.cysalio.mitenoapp.fragment.MyCollecTionShipinIFragment;
import com.cysalio.mitenoapp.fragment.MyCollecTionWenZIFragment;
import com.cysalio.mitenoapp.utils.TransferTools;
import com.umeng.analytics.MobclickAgent;

/**
 * 收藏列表 Activity
 */
public class New_SettCollectionActivity extends BaseActivity
{
	private TextView	txt_title;
	private ImageView	img_back;

	private TextView	txt_settfpzx;
	private TextView	txt_settcyyd;
	/**
	 * These two fields are bound to the txt_settylwz and txt_settylsp views. The click switch
	 * matches on those ids, not on the field names.
	 */
	private TextView	txt_wenzi;
	private TextView	txt_shipin;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.new_collection_layout);
		// The first tab's fragment is placed before any view is looked up. No tab styling is
		// applied here, so the tabs keep the look the layout gives them until the first click.
		TransferTools.transferToPage (this, new MyCollecTionFpzxFragment (), AnimationType.ZOOM, true, null);
		img_back = (ImageView) findViewById (R.id.img_back);
		txt_title = (TextView) findViewById (R.id.txt_title);
		txt_title.setText ("我的收藏列表");
		txt_settfpzx = (TextView) findViewById (R.id.txt_settfpzx);
		txt_settcyyd = (TextView) findViewById (R.id.txt_settcyyd);
		txt_wenzi = (TextView) findViewById (R.id.txt_settylwz);
		txt_shipin = (TextView) findViewById (R.id.txt_settylsp);

		// All five views share one listener, which tells them apart only by view id.
		txt_settfpzx.setOnClickListener (listener);
		txt_settcyyd.setOnClickListener (listener);
		txt_wenzi.setOnClickListener (listener);
		txt_shipin.setOnClickListener (listener);
		img_back.setOnClickListener (listener);
	}

	private View.OnClickListener listener = new View.OnClickListener ()
	{
		@SuppressLint("NewApi")
		@Override
		public void onClick (View v) {
			switch (v.getId ()) {
			case R.id.txt_settfpzx:
				// Every case follows the same rule: the clicked tab gets white text and a blue
				// drawable, and the other three get title_bg text and white drawables. The shape
				// follows position: left for fpzx, a centre shape for cyyd and wenzi, right for
				// shipin. For example, clicking cyyd gives it tabblue_center while fpzx gets
				// tabwhite_left and shipin gets tabwhite_right.
				txt_settfpzx.setTextColor (Color.WHITE);
				txt_settcyyd.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_shipin.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_wenzi.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_settfpzx.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabblue_left));
				txt_settcyyd.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_centerr));
				txt_wenzi.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_centerr));
				txt_shipin.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_right));
				// A new fragment instance is built on every click, even when the already selected
				// tab is clicked again, so this activity keeps no fragment between switches.
				TransferTools.transferToPage (New_SettCollectionActivity.this, new MyCollecTionFpzxFragment (), AnimationType.PUSHUP, true, null);
				break;
			case R.id.txt_settcyyd:
				txt_settcyyd.setTextColor (Color.WHITE);
				txt_settfpzx.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_shipin.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_wenzi.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_settfpzx.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_left));
				txt_settcyyd.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabblue_center));
				txt_wenzi.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_centerr));
				txt_shipin.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_right));
				TransferTools.transferToPage (New_SettCollectionActivity.this, new MyCollecTionCYYDFragment (), AnimationType.PUSHUP, true, null);
				break;
			case R.id.txt_settylwz:
				txt_wenzi.setTextColor (Color.WHITE);
				txt_settfpzx.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_shipin.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_settcyyd.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_settfpzx.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_left));
				txt_settcyyd.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_centerr));
				txt_wenzi.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabblue_center));
				txt_shipin.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_right));
				TransferTools.transferToPage (New_SettCollectionActivity.this, new MyCollecTionWenZIFragment (), AnimationType.PUSHUP, true, null);
				break;
			case R.id.txt_settylsp:
				txt_shipin.setTextColor (Color.WHITE);
				txt_settfpzx.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_wenzi.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_settcyyd.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_settfpzx.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_left));
				txt_settcyyd.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_centerr));
				txt_wenzi.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_centerr));
				txt_shipin.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabblue_right));
				TransferTools.transferToPage (New_SettCollectionActivity.this, new MyCollecTionShipinIFragment (), AnimationType.PUSHUP, true, null);
				break;

			case R.id.img_back:
				finish ();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Both listeners start null and change only through the setters below. While null, events get
	 * only the default handling.
	 */
	private OnKeyDownListener		onKeyDownListener;		// 按键监听
	private OnTouchEventListener	onTouchEventListener;	// 触摸监听

	public OnKeyDownListener getOnKeyDownListener () {
		return onKeyDownListener;
	}

	public void setOnKeyDownListener (OnKeyDownListener onKeyDownListener) {
		this.onKeyDownListener = onKeyDownListener;
	}

	public OnTouchEventListener getOnTouchEventListener () {
		return onTouchEventListener;
	}

	public void setOnTouchEventListener (OnTouchEventListener onTouchEventListener) {
		this.onTouchEventListener = onTouchEventListener;
	}

	/** 按键监听接口 */
	public interface OnKeyDownListener
	{
		public boolean onKeyDown (int keyCode, KeyEvent event);
	}

	/** 触摸监听接口 */
	public interface OnTouchEventListener
	{
		public boolean onTouchEvent (MotionEvent event);
	}

	/** 调用按键监听中的方法 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// The listener runs first and its result is ignored; the superclass always decides the
		// return value, so a listener cannot consume the key.
		if (onKeyDownListener != null) {
			onKeyDownListener.onKeyDown (keyCode, event);
		}
		return super.onKeyDown (keyCode, event);
	}

	/** 调用触摸监听中的方法 */
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		// Touches work the same way: the listener sees every touch event the activity receives but
		// cannot stop the default handling.
		if (onTouchEventListener != null) {
			onTouchEventListener.onTouchEvent (event);
		}
		return super.onTouchEvent (event);
	}
	
	@Override
	public void onResume () {
		super.onResume ();
		// Both lifecycle methods call super first, then make the matching MobclickAgent call, so
		// every resume report is paired with a pause report.
		MobclickAgent.onResume (this);
	}
	@Override
	public void onPause () {
		super.onPause ();
		MobclickAgent.onPause (this);
	}
}
