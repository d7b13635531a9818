/*
 * Shows one image whose address arrives in the launching intent, with a fixed title and a back
 * button that finishes the activity.
 */
package com.cysalio.mitenoapp.declare.waterku;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/**
 * 查看示例图片：页面传来的图片地址 "Imgample"
 */
public class LookSampleImgActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.looksample_layout);
		((TextView) findViewById(R.id.txt_title)).setText("示例图片");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String url = getIntent().getStringExtra("Imgample");
		// A missing or empty address skips setCacheImage, so the image view keeps whatever the
		// layout gives it.
		if (url != null && !"".equals(url)) {
			setCacheImage((ImageView) findViewById(R.id.img_sample), url);
		}
	}
}
