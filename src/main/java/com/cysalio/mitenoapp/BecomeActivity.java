/*
 * Shows an HTML policy text passed in by the caller and lets users whose role is 7 or 8 continue
 * to BecomeRichActivity, forwarding the "notimeout" extra unchanged. Everyone else gets a
 * permission toast instead.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class BecomeActivity extends BaseActivity {

	private TextView txt_title;
	private Button btn_Applyimmediately;
	private ImageView img_back;
	private TextView txt_ts_ljsq;
	// 需要的时间
	private String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.becone_layout);

		// 接受上个界面传来的数据
		String temp=getIntent().getStringExtra("policyDesc");
		//时间
		time=getIntent().getStringExtra("notimeout");
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_ts_ljsq = (TextView) findViewById(R.id.txt_ts_ljsq);
		txt_title.setText("致富带头人");
		btn_Applyimmediately = (Button) findViewById(R.id.btn_Applyimmediately);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		btn_Applyimmediately.setOnClickListener(listener);
		// The policy text is rendered as HTML, and ScrollingMovementMethod lets this TextView
		// scroll by itself when the text is taller than the view.
		txt_ts_ljsq.setText(Html.fromHtml(temp));
		txt_ts_ljsq.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_Applyimmediately:
				// The role is read from the shared application object; only 7 and 8 may proceed.
				if (application.getRole() != 7&&application.getRole() != 8) {
					showMsg("没有该权限");
				} else {
					Intent intent = new Intent(BecomeActivity.this,
							BecomeRichActivity.class);
					// The time string is passed on as-is, so the next screen gets the same
					// "notimeout" value this one received.
					intent.putExtra("notimeout", time);
					startActivity(intent);
				}
				break;
			case R.id.img_back:
				finish();
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
