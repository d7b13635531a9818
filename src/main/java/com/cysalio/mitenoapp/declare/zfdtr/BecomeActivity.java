/*
 * Shows the policy text for the 致富带头人 application and routes the apply button by the user's role.
 * Roles 7 and 8 open BecomeRichActivity and pass on the notimeout extra this screen received.
 * Roles 0 through 5 open the ManagersBecomeActivity statistics list, and any other role only gets
 * a no-permission message. onCreate must store the extra before any click, because the listener
 * forwards the stored field.
 */
package com.cysalio.mitenoapp.declare.zfdtr;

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
import com.cysalio.mitenoapp.declare.zfdtr.managers.ManagersBecomeActivity;

/**
 * 申请成为致富带头人界面
 */
public class BecomeActivity extends BaseActivity {

	private TextView txt_title;//设置title
	private Button btn_Applyimmediately;/*立即申请按钮*/
	private ImageView img_back;
	private TextView txt_ts_ljsq;
	private String time;//传给申请界面的"notimeout"标记
	/**
	 * 响应单击事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.btn_Applyimmediately:
				// The role is read from the application object at click time, so roles 6, negative
				// values and anything above 8 all fall to the last branch.
				if(application.getRole()==7||application.getRole()==8){
					Intent mIntent = new Intent(BecomeActivity.this,BecomeRichActivity.class);
					mIntent.putExtra("notimeout", time);
					startActivity(mIntent);
				}else if(application.getRole()>=0&&application.getRole()<=5){//管理人员查看申请统计
					startActivity(new Intent(BecomeActivity.this,ManagersBecomeActivity.class).putExtra("title","致富带头人"));
				}else{
					showMsg("没有该权限");
				}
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
		String policyDesc=getIntent().getStringExtra("policyDesc");
		 // Kept in a field so the click listener can forward it unchanged; it stays null if the
		 // starting intent lacked the extra.
		 time=getIntent().getStringExtra("notimeout");
		 
		 txt_title=(TextView)findViewById(R.id.txt_title);//设置title
		 txt_ts_ljsq=(TextView)findViewById(R.id.txt_ts_ljsq);//政策
			txt_title.setText("致富带头人");//标题
		 btn_Applyimmediately=(Button)findViewById(R.id.btn_Applyimmediately);
		 img_back=(ImageView)findViewById(R.id.img_back);
		 img_back.setOnClickListener(listener);
		 btn_Applyimmediately.setOnClickListener(listener);
		 txt_ts_ljsq.setText(Html.fromHtml(policyDesc));//显示政策
			//TextView默认没有滚动的功能
			txt_ts_ljsq.setMovementMethod(ScrollingMovementMethod.getInstance());

	}
	
}
