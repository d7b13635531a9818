/*
 * Shows the publishing notice; agreeing opens the release screen, and either button closes this
 * one.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/**
 * 发布须知：阅读后进入发布页
 */
public class LoveGroupReleaseExplainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_explain_layout);
		((TextView) findViewById(R.id.txt_title)).setText("发布须知");
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.but_love_agree).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.but_love_agree) {
			startActivity(new Intent(this, LoveGroupReleaseActivity.class));
		}
		// Runs for both buttons; after agreeing it takes the notice off the back stack, so back
		// from the release screen skips it.
		finish();
	}
}
