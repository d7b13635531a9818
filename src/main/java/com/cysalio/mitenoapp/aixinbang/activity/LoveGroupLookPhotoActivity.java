/*
 * Shows one picture full screen, loading the address passed as picURl through the base class's
 * cached-image method; back closes the screen.
 */
package com.cysalio.mitenoapp.aixinbang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/**
 * 放大查看图片（"picURl"）
 */
public class LoveGroupLookPhotoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lovegroup_lookphoto_layout);
		// Reads the extras without a check, so this screen must be started with extras.
		setCacheImage((ImageView) findViewById(R.id.img_love_photo), getIntent().getExtras().getString("picURl"));
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
