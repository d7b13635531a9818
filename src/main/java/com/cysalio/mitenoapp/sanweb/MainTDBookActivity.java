package com.cysalio.mitenoapp.sanweb;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;

/** 塔读文学（模块 1042，打开前调用方已记 addaxblog.do）：调用方只打开本页，不带任何参数；本页只有标题栏。 */
public class MainTDBookActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_layout);
		((TextView) findViewById(R.id.txt_title)).setText("塔读文学");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
