/*
 * Shows a static screen inflated from lovegroupone_layout, with no logic beyond BaseActivity.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;

public class LoveGrouponeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroupone_layout);
	}
}
