/*
 * Shows the Rain Plan policy and an apply button that opens RainMoneyActivity with fixed extras;
 * the button label depends on whether the user has already applied.
 */
package com.cysalio.mitenoapp.declare.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/**
 * 雨露计划政策说明界面：显示政策，阅读后进入资金申请
 */
public class ZCSMActivity extends BaseActivity {

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.btn_Applyimmediately:
				Intent intent = new Intent(ZCSMActivity.this, RainMoneyActivity.class);
				// These three extras are the same on every click, whatever this screen was opened
				// with.
				intent.putExtra("table", "RainMoney");
				intent.putExtra("title", "资金审批");
				intent.putExtra("notimeback", "timego");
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
		String title = getIntent().getStringExtra("ZYJYTitle");
		// Defaults to 0, so a missing flag counts as not applied.
		int isApplyed = getIntent().getIntExtra("isApplyed", 0);

		((TextView) findViewById(R.id.txt_title)).setText(title == null || "".equals(title) ? "雨露计划" : title);
		TextView txt_ts_ljsq = (TextView) findViewById(R.id.txt_ts_ljsq);// 政策
		txt_ts_ljsq.setText(Html.fromHtml(policyDesc == null ? "" : policyDesc));
		txt_ts_ljsq.setMovementMethod(ScrollingMovementMethod.getInstance());
		Button btn = (Button) findViewById(R.id.btn_Applyimmediately);
		// Only exactly 1 switches the label to viewing the application; any other value keeps the
		// apply label, and the button opens the same screen either way.
		btn.setText(isApplyed == 1 ? "查看我的申请" : "立即申请");// 已申请的用户查看并修改申请
		btn.setOnClickListener(listener);
		findViewById(R.id.img_back).setOnClickListener(listener);
	}
}
