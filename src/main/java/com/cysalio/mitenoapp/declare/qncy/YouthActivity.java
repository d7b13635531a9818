/*
 * Shows the policy description passed in the intent as scrollable HTML, with a back button and an
 * apply button. The apply button routes by the user's role from application and forwards the
 * "notimeout" extra unchanged to the application flow.
 */
package com.cysalio.mitenoapp.declare.qncy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.declare.qncy.managers.ManagersYouthActivity;

/**
 * 青年创业
 */

public class YouthActivity extends BaseActivity{
	private Button btn_Applyimmediately;
	private TextView txt_title;
	private TextView txt_ts_ljsq;
	private ImageView img_back;
	/**
	 * Read from the "notimeout" extra and passed on as-is when opening YouthCentralActivity.
	 */
	private String time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.becone_layout);
		String str=getIntent().getStringExtra("policyDesc");
		 time=getIntent().getStringExtra("notimeout");
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_ts_ljsq=(TextView) findViewById(R.id.txt_ts_ljsq);
		txt_title.setText("青年创业");
		btn_Applyimmediately=(Button) findViewById(R.id.btn_Applyimmediately);
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		btn_Applyimmediately.setOnClickListener(listener);
		// The policyDesc extra is rendered as HTML. The scrolling movement method lets long text
		// scroll inside the view.
		txt_ts_ljsq.setText(Html.fromHtml(str));
		txt_ts_ljsq.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_Applyimmediately:
				// Managing roles 0 to 5 see the statistics; only users with role 7 or 8 may open the
				// application form; anyone else gets a message and stays on this page.
				if (application.getRole() >= 0 && application.getRole() <= 5) {//管理人员查看申请统计
					// The statistics screen receives this page's title as its "title" extra.
					startActivity(new Intent(YouthActivity.this, ManagersYouthActivity.class).putExtra("title", "青年创业"));
					return;
				}
				if (application.getRole() != 7 && application.getRole() != 8) {
					showMsg("没有该权限");
					return;
				}
				
				Intent intent=new Intent(YouthActivity.this,YouthCentralActivity.class);
				intent.putExtra("notimeout", time);
				startActivity(intent);
				break;
			case R.id.img_back:
				// Closing this activity returns to the screen that opened it.
				YouthActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};
}
