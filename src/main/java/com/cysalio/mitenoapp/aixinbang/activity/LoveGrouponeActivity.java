/*
 * Displays the static lovegroupone_layout and adds no behaviour of its own.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.os.Bundle;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

public class LoveGrouponeActivity extends BaseActivity{

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.lovegroupone_layout);
		}



}
