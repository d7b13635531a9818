package com.cysalio.mitenoapp.book;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/** 读书（模块 1029）：调用方只打开本页，不带任何参数；本页只有标题栏。 */
public class MainBookActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_layout);
		((TextView) findViewById(R.id.txt_title)).setText("读书");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
