/*
 * Hosts two fragments in one container and switches between them with a pair of tab labels,
 * styling the selected tab blue and the other white. The first fragment is handed to
 * TransferTools.transferToPage in onCreate. The second is added only the first time its tab is
 * chosen; after that, tab clicks just hide one fragment and show the other. Key and touch events
 * are forwarded to optional listeners that fragments can register, while the activity's own
 * handling still decides the result.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.aixinbang.aixinfragment.LoveGroupOrderQGFragment;
import com.cysalio.mitenoapp.aixinbang.aixinfragment.LoveGroupOrderYAOGFragment;
import com.cysalio.mitenoapp.fragment.AnimationType;
import com.cysalio.mitenoapp.utils.TransferTools;

/**
 * 我的爱心订单
 */
public class LoveGroupOrdernoActivity extends BaseActivity {

	// 返回
	private ImageView img_back;
	// 头部
	private TextView txt_title;
	private TextView txt_woqiang;
	private TextView txt_wofabu;
	// 碎片
	private LoveGroupOrderQGFragment fragmentQiang;
	private LoveGroupOrderYAOGFragment fragmentYao;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_order_layout);
		// Both fragments are created once here and reused for every tab switch.
		fragmentQiang = new LoveGroupOrderQGFragment();
		fragmentYao = new LoveGroupOrderYAOGFragment();
		// 根据布局文件初始化布局组件
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("我的");
		txt_woqiang = (TextView) findViewById(R.id.txt_woqiang);
		txt_wofabu = (TextView) findViewById(R.id.txt_wofabu);
		TransferTools.transferToPage(this, fragmentQiang, AnimationType.ZOOM, true, null);
		txt_woqiang.setOnClickListener(listener);
		txt_wofabu.setOnClickListener(listener);
		img_back.setOnClickListener(listener);

	}

	/**
	 * Initialized with the field, before onCreate runs, so it exists when the three views receive
	 * it as their click listener.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public void onClick(View v) {
			// A new transaction is begun on each click, and each tab case commits its own.
			FragmentTransaction transaction = LoveGroupOrdernoActivity.this.getSupportFragmentManager()
					.beginTransaction();
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.txt_woqiang:
				// 得到id修改颜色
				txt_woqiang.setTextColor(0xFFFFFFFF);
				txt_wofabu.setTextColor(getResources().getColor(R.color.title_bg));
				txt_woqiang.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_left));
				txt_wofabu.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_right));
				// The first fragment is always attached by then; the second is hidden only once
				// it has been added.
				if (fragmentYao.isAdded()) {
					transaction.hide(fragmentYao);
				}
				transaction.show(fragmentQiang);
				transaction.commit();
				break;
			case R.id.txt_wofabu:
				txt_wofabu.setTextColor(0xFFFFFFFF);
				txt_woqiang.setTextColor(getResources().getColor(R.color.title_bg));
				txt_wofabu.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabblue_right));
				txt_woqiang.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabwhite_left));
				// The second fragment is added to f_content on its first selection and only shown
				// afterwards, so repeated tab switches do not recreate it.
				if (fragmentYao.isAdded()) {
					transaction.hide(fragmentQiang);
					transaction.show(fragmentYao);
				} else {
					transaction.hide(fragmentQiang);
					transaction.add(R.id.f_content, fragmentYao);
				}
				transaction.commit();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 供Fragment接收Activity的按键和触摸事件
	 */
	public interface OnKeyDownListener {
		public boolean onKeyDown(int keyCode, KeyEvent event);
	}

	/**
	 * Lets a fragment observe touch events that reach the activity.
	 */
	public interface OnTouchEventListener {
		public boolean onTouchEvent(MotionEvent event);
	}

	/**
	 * Both listeners are null until set and are checked before use.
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
		if (onKeyDownListener != null) {
			// The listener's return value is ignored and super's result is always returned, so a
			// listener cannot consume the key.
			onKeyDownListener.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onTouchEventListener != null) {
			// As with keys, the listener only observes, and the return value comes from super.
			onTouchEventListener.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
