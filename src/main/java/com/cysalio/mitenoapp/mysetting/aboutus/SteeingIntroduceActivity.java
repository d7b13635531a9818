/*
 * Shows the feature introduction text in the same reading layout the agreement screen uses, with
 * its own title and a back button that closes the screen.
 */
package com.cysalio.mitenoapp.mysetting.aboutus;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

//功能介绍
public class SteeingIntroduceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view ids used below come from this shared layout, so it must be inflated first.
		setContentView(R.layout.reading_layout);
		((TextView) findViewById(R.id.txt_title)).setText("功能介绍");
		((TextView) findViewById(R.id.txt_reading)).setText(R.string.setting_introduce);
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
