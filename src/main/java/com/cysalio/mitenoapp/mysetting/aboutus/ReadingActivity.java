package com.cysalio.mitenoapp.mysetting.aboutus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/**
 * 服务协议
 */
public class ReadingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reading_layout);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.register_agreement_title);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
