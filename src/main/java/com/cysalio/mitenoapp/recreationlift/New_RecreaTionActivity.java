/*
 * Shows a jokes tab and a videos tab and switches between a JokeFragment and a VideoFragment, each
 * created once in onCreate. The first fragment is placed through TransferTools.transferToPage,
 * chosen by the "push" extra. Later taps on the tab labels hide one fragment and show it again, or
 * add a missing one into f_content, in a support fragment transaction. The activity also passes
 * key and touch events to optional listeners and marks the video fragment for refresh when a
 * matching activity result arrives.
 */
package com.cysalio.mitenoapp.recreationlift;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.recreationlift.liftfragment.JokeFragment;
import com.cysalio.mitenoapp.recreationlift.liftfragment.VideoFragment;
import com.cysalio.mitenoapp.utils.TransferTools;

public class New_RecreaTionActivity extends BaseActivity {
	private TextView txt_wenzi, txt_shipin;
	private ImageView img_back;
	private JokeFragment fragmentJoke;
	private VideoFragment fragmentVideo;
	private TextView txt_title;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_receration_layout);
		// Both fragments are built before any branch, so the tab listener can hide, show or add
		// either one whichever tab opened first.
		fragmentJoke = new JokeFragment();
		fragmentVideo = new VideoFragment();
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("娱乐生活");
		txt_wenzi = (TextView) findViewById(R.id.txt_wenzi);
		txt_shipin = (TextView) findViewById(R.id.txt_shipin);
		// With extras, only a "push" value of "1008" (jokes) or "1009" (videos) places a fragment;
		// any other value leaves the content empty until a tab is tapped. Without extras, the joke
		// tab opens with a zoom animation instead of push-up.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			String json = b.getString("push");
			if ("1008".equals(json)) {
				// The selected tab gets white text on a blue drawable and the other gets title_bg
				// text on a white one; the click listener repeats the same four calls.
				txt_wenzi.setTextColor(Color.WHITE);
				txt_shipin.setTextColor(getResources().getColor(R.color.title_bg));
				txt_wenzi.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_left));
				txt_shipin.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));
				TransferTools.transferToPage(this, fragmentJoke, AnimationType.PUSHUP, true, null);// ---调用传值界面跳转方法
			} else if ("1009".equals(json)) {
				txt_shipin.setTextColor(Color.WHITE);
				txt_wenzi.setTextColor(getResources().getColor(R.color.title_bg));
				txt_shipin.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_right));
				txt_wenzi.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
				TransferTools.transferToPage(this, fragmentVideo, AnimationType.PUSHUP, true, null);// ---调用传值界面跳转方法
			}

		} else {
			TransferTools.transferToPage(this, fragmentJoke, AnimationType.ZOOM, true, null);// ---调用传值界面跳转方法
		}

		txt_wenzi.setOnClickListener(listener);
		txt_shipin.setOnClickListener(listener);
		img_back.setOnClickListener(listener);

	}

	private OnClickListener listener = new OnClickListener() {
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public void onClick(View v) {
			// A transaction is begun for every click, including back, but only the two tab cases
			// commit it.
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.txt_wenzi:
				txt_wenzi.setTextColor(Color.WHITE);
				txt_shipin.setTextColor(getResources().getColor(R.color.title_bg));
				txt_wenzi.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_left));
				txt_shipin.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));
				// The joke fragment is not added yet when the screen opened on videos through a
				// push, so it is added into f_content on first use.
				transaction.hide(fragmentVideo);
				if (fragmentJoke.isAdded()) {
					transaction.show(fragmentJoke);
				} else {
					transaction.add(R.id.f_content, fragmentJoke);
				}
				transaction.commit();
				break;
			case R.id.txt_shipin:
				txt_shipin.setTextColor(Color.WHITE);
				txt_wenzi.setTextColor(getResources().getColor(R.color.title_bg));
				txt_shipin.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_right));
				txt_wenzi.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
				// In both branches the joke fragment is hidden first, so only the video fragment
				// is left showing in f_content.
				if (fragmentVideo.isAdded()) {
					transaction.hide(fragmentJoke);
					transaction.show(fragmentVideo);
				} else {
					transaction.hide(fragmentJoke);
					transaction.add(R.id.f_content, fragmentVideo);
				}

				transaction.commit();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 112 paired with result 211 marks the video fragment to refresh; every other
		// result goes only to the base class.
		if (requestCode == 112 && resultCode == 211) {
			fragmentVideo.setFresh(true);
		}
	}

	/**
	 * Holds at most one key listener; setting a new one replaces the old one, and null stops the
	 * relay.
	 */
	private OnKeyDownListener onKeyDownListener;

	public OnKeyDownListener getOnKeyDownListener() {
		return onKeyDownListener;
	}

	public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
		this.onKeyDownListener = onKeyDownListener;
	}

	public interface OnKeyDownListener {
		public boolean onKeyDown(int keyCode, KeyEvent event);
	}

	private OnTouchEventListener onTouchEventListener;

	public OnTouchEventListener getOnTouchEventListener() {
		return onTouchEventListener;
	}

	public void setOnTouchEventListener(OnTouchEventListener onTouchEventListener) {
		this.onTouchEventListener = onTouchEventListener;
	}

	public interface OnTouchEventListener {
		public boolean onTouchEvent(MotionEvent event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listener sees every key press first, but its boolean is ignored. The return value
		// always comes from the base activity, so a listener cannot consume the event.
		if (onKeyDownListener != null) {
			onKeyDownListener.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events are passed on the same way: the listener sees each event before the base
		// handling, and its result is dropped.
		if (onTouchEventListener != null) {
			onTouchEventListener.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
