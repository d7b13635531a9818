/*
 * Hosts a two-tab screen that switches between a JokeFragment and a VideoFragment in one
 * container, keeping a single instance of each for the activity's life. onCreate picks the
 * starting fragment from a "push" extra and hands it to TransferTools. After that, one shared
 * click listener recolours the tabs and hides, shows or adds the two fragments in the f_content
 * container. Key and touch events go to optional listeners before normal handling, and
 * onPause/onResume report to MobclickAgent.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.fragment.JokeFragment;
import com.cysalio.mitenoapp.fragment.VideoFragment;
import com.cysalio.mitenoapp.utils.TransferTools;
import com.umeng.analytics.MobclickAgent;

public class New_RecreaTionActivity extends BaseActivity
{
	private TextView	txt_title;		//标题

	private TextView	txt_wenzi;		//文字
	private TextView	txt_shipin;		//视频

	private ImageView	img_back;

	/**
	 * Both are created once in onCreate and reused by every tab click, so each fragment keeps its
	 * state when the user switches tabs.
	 */
	private JokeFragment	fragmentJoke;	// 文字类
	private VideoFragment	fragmentVideo;	// 视频类

	@Override
	@SuppressLint("NewApi")
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.new_receration_layout);
		fragmentJoke = new JokeFragment ();
		fragmentVideo = new VideoFragment ();

		img_back = (ImageView) findViewById (R.id.img_back);
		txt_title = (TextView) findViewById (R.id.txt_title);
		txt_title.setText ("娱乐生活");
		txt_wenzi = (TextView) findViewById (R.id.txt_wenzi);
		txt_shipin = (TextView) findViewById (R.id.txt_shipin);
		// The extras decide which tab starts selected: push "1008" selects the text tab and "1009"
		// the video tab. If extras exist but push is neither value or is missing, no fragment is
		// placed and no tab is restyled until the user clicks one.
		Bundle bundle = getIntent ().getExtras ();
		if (bundle != null) {
			String push = bundle.getString ("push");
			if ("1008".equals (push)) {
				txt_wenzi.setTextColor (Color.WHITE);// 笑话
				txt_shipin.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_wenzi.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabblue_left));
				txt_shipin.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_right));
				// Only one fragment is put in place here. The click handler later adds either
				// fragment if it is not yet added.
				TransferTools.transferToPage (this, fragmentJoke, AnimationType.PUSHUP, true, null);
			}
			else if ("1009".equals (push)) {
				txt_shipin.setTextColor (Color.WHITE);// 视频
				txt_wenzi.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_shipin.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabblue_right));
				txt_wenzi.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_left));
				TransferTools.transferToPage (this, fragmentVideo, AnimationType.PUSHUP, true, null);
			}
		}
		else {
			// Without any extras, the text fragment is shown with the ZOOM animation instead of
			// PUSHUP.
			TransferTools.transferToPage (this, fragmentJoke, AnimationType.ZOOM, true, null);
		}

		txt_wenzi.setOnClickListener (listener);
		txt_shipin.setOnClickListener (listener);
		img_back.setOnClickListener (listener);
	}

	private View.OnClickListener listener = new View.OnClickListener ()
	{
		@Override
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		public void onClick (View v) {
			// Each click begins its own transaction. The back case never commits it and only
			// finishes the activity.
			FragmentManager manager = getSupportFragmentManager ();
			FragmentTransaction ft = manager.beginTransaction ();
			switch (v.getId ()) {
			case R.id.txt_wenzi: // 笑话
				// The selected tab gets white text on a blue drawable, and the other tab gets
				// title_bg text on a white drawable. Each drawable's left or right shape matches
				// its tab's side.
				txt_wenzi.setTextColor (Color.WHITE);
				txt_shipin.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_wenzi.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabblue_left));
				txt_shipin.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_right));

				// The other fragment is hidden, then this one is shown or added. Both stay in the
				// container, so switching back reuses the same instance instead of recreating it.
				ft.hide(fragmentVideo);
				if (fragmentJoke.isAdded ()) {
					ft.show(fragmentJoke);
				}
				else {
					ft.add (R.id.f_content, fragmentJoke);
				}
				ft.commit();
				break;
			case R.id.txt_shipin: // 视频
				txt_shipin.setTextColor (Color.WHITE);
				txt_wenzi.setTextColor (getResources ().getColor (R.color.title_bg));
				txt_shipin.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabblue_right));
				txt_wenzi.setBackgroundDrawable (getResources ().getDrawable (R.drawable.tabwhite_left));
				if (fragmentVideo.isAdded ()) {
					
					ft.hide (fragmentJoke);
					ft.show (fragmentVideo);
				}
				else {
					ft.hide (fragmentJoke);
					ft.add (R.id.f_content, fragmentVideo);
				}

				ft.commit ();
				break;
			case R.id.img_back:
				finish ();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Only the pair 112/211 marks the video fragment for refresh; any other request or result
		// code leaves it unchanged.
		if (requestCode == 112 && resultCode == 211) {	// 视频
			fragmentVideo.setFresh (true);
		}
	}

	/**
	 * Both start null and are set only through the setters below. While null, events get only the
	 * default handling.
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
		// The listener's boolean result is discarded, and the return value always comes from the
		// superclass, so a listener cannot consume a key.
		if (onKeyDownListener != null) {
			onKeyDownListener.onKeyDown (keyCode, event);
		}
		return super.onKeyDown (keyCode, event);
	}

	/** 调用触摸监听中的方法 */
	@Override
	public boolean onTouchEvent (MotionEvent event) {
		// Touches follow the same pattern: the listener sees each touch the activity receives, but
		// its result does not change what is returned.
		if (onTouchEventListener != null) {
			onTouchEventListener.onTouchEvent (event);
		}
		return super.onTouchEvent (event);
	}
	
	@Override
	protected void onPause () {
		super.onPause ();
		 MobclickAgent.onPause (this);
	}

	@Override
	protected void onResume () {
		super.onResume ();
		 MobclickAgent.onResume (this);
	}
}
