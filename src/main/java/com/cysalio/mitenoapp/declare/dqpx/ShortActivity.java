/*
 * Shows a short-term training policy as scrollable HTML under a title taken from the intent, with
 * 短期培训 as the default. The apply button opens ShortTermTrainingActivity and passes that title on.
 */
package com.cysalio.mitenoapp.declare.dqpx;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/**
 * 短期培训政策说明界面：显示政策，阅读后进入培训申请
 */
public class ShortActivity extends BaseActivity {

	/**
	 * Set in onCreate before any click can arrive, so the apply handler always forwards a
	 * non-empty title.
	 */
	private String shortTitle;

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.btn_Applyimmediately:
				Intent intent = new Intent(ShortActivity.this, ShortTermTrainingActivity.class);
				intent.putExtra("title", shortTitle);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.becone_layout);
		String policyDesc = getIntent().getStringExtra("policyDesc");
		shortTitle = getIntent().getStringExtra("shortTitle");
		// A missing or empty title falls back to the default, so both this screen and the next one
		// always get a title.
		if (shortTitle == null || "".equals(shortTitle)) {
			shortTitle = "短期培训";
		}
		((TextView) findViewById(R.id.txt_title)).setText(shortTitle);
		TextView txt_ts_ljsq = (TextView) findViewById(R.id.txt_ts_ljsq);// 政策
		// A missing policy is shown as empty text.
		txt_ts_ljsq.setText(Html.fromHtml(policyDesc == null ? "" : policyDesc));
		// Scrolling movement lets a long policy scroll inside the TextView itself.
		txt_ts_ljsq.setMovementMethod(ScrollingMovementMethod.getInstance());
		findViewById(R.id.btn_Applyimmediately).setOnClickListener(listener);
		findViewById(R.id.img_back).setOnClickListener(listener);
	}
}
