/*
 * Shows either the service agreement or the points rules in the shared reading layout. Only
 * whether the launching intent carries a "jifenRule" extra is checked, never its value. The title
 * and the body text switch together on that one flag.
 */
package com.cysalio.mitenoapp.mysetting.aboutus;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

//服务协议、积分规则
public class ReadingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before the findViewById lookups below, or they would return
		// null.
		setContentView(R.layout.reading_layout);
		// 积分商城的“积分规则”也在这里显示
		boolean scoreRule = getIntent().hasExtra("jifenRule");
		((TextView) findViewById(R.id.txt_title)).setText(scoreRule ? "积分规则" : "服务协议");
		((TextView) findViewById(R.id.txt_reading)).setText(scoreRule ? R.string.setting_score_rule : R.string.setting_agreement);
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
