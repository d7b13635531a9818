/*
 * Home screen of the love-help section: it makes sure the local picture folder exists, then sends
 * each of four buttons to its own screen. Publishing is allowed only after the AccountManager
 * check passes. Any other clicked view, here the back image, closes the screen.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.loginregin.AccountManager;
import com.cysalio.mitenoapp.utils.FileUtils;

/**
 * 爱心帮首页：爱心活动、求助信息、我要发布、我的订单
 */
public class LoveGroupActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_main_layout);
		FileUtils.mkDir(FileUtils.APP_LOVE);// 爱心帮的图片在此写出后上传
		((TextView) findViewById(R.id.txt_title)).setText("爱心帮");
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.but_love_national).setOnClickListener(this);
		findViewById(R.id.but_love_items).setOnClickListener(this);
		findViewById(R.id.but_love_publish).setOnClickListener(this);
		findViewById(R.id.but_love_orders).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_love_national:// 爱心活动
			startActivity(new Intent(this, LoveGroupNationalActivity.class));
			break;
		case R.id.but_love_items:// 求助信息
			startActivity(new Intent(this, LoveGroupNationApplyActivity.class));
			break;
		case R.id.but_love_publish:// 我要发布
			// The notice screen opens only when the account check returns true; otherwise nothing
			// is started from here.
			if (AccountManager.getInstance().checkUserInfoOrToComplete(this)) {
				startActivity(new Intent(this, LoveGroupReleaseExplainActivity.class));
			}
			break;
		case R.id.but_love_orders:// 我的订单
			startActivity(new Intent(this, LoveGroupOrdernoActivity.class));
			break;
		// The back image has no case of its own and falls through to here, so any registered view
		// without a case finishes the activity.
		default:
			finish();
			break;
		}
	}
}
