/*
 * Hosts the two "我的" tabs as fragments: fragmentQiang is shown first through TransferTools, and
 * tab taps swap the tab colours and hide or show the fragments. fragmentYao is added to
 * R.id.f_content only on the first tap of its tab; after that, both tabs only hide and show, so
 * each fragment keeps its state. Key and touch events are also passed to optional listeners set
 * from outside before the normal handling runs.
 */
package com.cysalio.mitenoapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.fragment.LoveGroupOrderQGFragment;
import com.cysalio.mitenoapp.fragment.LoveGroupOrderYAOGFragment;
import com.cysalio.mitenoapp.utils.TransferTools;
import com.umeng.analytics.MobclickAgent;

/**
 * 爱心邦-我的  
 */
public class LoveGroupOrdernoActivity extends BaseActivity {

	private TextView txt_woqiang;
	private TextView txt_wofabu;
	private ImageView img_back;
	private TextView txt_title;
	/**
	 * Both fragments are created once in onCreate and reused, so switching tabs does not recreate
	 * them.
	 */
	private LoveGroupOrderQGFragment fragmentQiang;
	private LoveGroupOrderYAOGFragment fragmentYao;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_order_layout);
		fragmentQiang = new LoveGroupOrderQGFragment();
		fragmentYao = new LoveGroupOrderYAOGFragment();
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我的");
		txt_woqiang = (TextView) findViewById(R.id.txt_woqiang);
		txt_wofabu = (TextView) findViewById(R.id.txt_wofabu);

		// Only fragmentQiang is placed here; fragmentYao stays unattached until its tab is first
		// tapped.
		TransferTools.transferToPage(this, fragmentQiang, AnimationType.ZOOM,
				true, null);
		txt_woqiang.setOnClickListener(listener);
		txt_wofabu.setOnClickListener(listener);
		img_back.setOnClickListener(listener);

	}
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		@SuppressLint({ "NewApi", "ResourceAsColor" })
		public void onClick(View v) {

			// A new transaction is started for every click.
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			switch (v.getId()) {
			case R.id.txt_woqiang:

				// The tapped tab turns white on blue and the other turns title-coloured on white,
				// so the two tabs always show opposite states.
				txt_woqiang.setTextColor(android.graphics.Color.WHITE);
				txt_wofabu.setTextColor(getResources().getColor(
						R.color.title_bg));

				txt_woqiang.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tabblue_left));
				txt_wofabu.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tabwhite_right));
				// fragmentYao is hidden only once it is attached, so tapping this tab first still
				// works.
				if (fragmentYao.isAdded()) {
					ft.hide(fragmentYao);
				}
				ft.show(fragmentQiang);
				ft.commit();

				break;
			case R.id.txt_wofabu:
				txt_wofabu.setTextColor(android.graphics.Color.WHITE);
				txt_woqiang.setTextColor(getResources().getColor(R.color.title_bg));

				txt_wofabu.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tabblue_right));
				txt_woqiang.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.tabwhite_left));
				// The first tap adds fragmentYao to the container; later taps only show it again.
				if (fragmentYao.isAdded()) {
					ft.hide(fragmentQiang);
					ft.show(fragmentYao);
				} else {
					ft.hide(fragmentQiang);
					ft.add(R.id.f_content, fragmentYao);
				}

				ft.commit();

				break;
			case R.id.img_back:
				LoveGroupOrdernoActivity.this.finish();

				break;
			}

		}

	};

	/*****
	 * KeyDown事件处理接口*
	 */
	public interface OnKeyDownListener {
		public boolean onKeyDown(int keyCode, KeyEvent event);
	}

	/**
	 * Holds at most one listener; each set call replaces the previous one.
	 */
	private OnKeyDownListener onKeyDownListener;

	public OnKeyDownListener getOnKeyDownListener() {
		return onKeyDownListener;
	}

	public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
		this.onKeyDownListener = onKeyDownListener;
	}

	// onTouch事件处理接口
	public interface OnTouchEventListener {
		public boolean onTouchEvent(MotionEvent event);
	}

	private OnTouchEventListener onTouchEventListener;

	public OnTouchEventListener getOnTouchEventListener() {
		return onTouchEventListener;
	}

	public void setOnTouchEventListener(
			OnTouchEventListener onTouchEventListener) {
		this.onTouchEventListener = onTouchEventListener;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listener's return value is ignored and super always runs, so the listener can
		// observe keys but cannot consume them.
		if (onKeyDownListener != null) {
			onKeyDownListener.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// As with keys, the listener sees each touch but the result still comes from super.
		if (onTouchEventListener != null) {
			onTouchEventListener.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Pairs the analytics resume with the pause below so this screen is tracked as a session.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
