/*
 * Shows one contact passed in the "miContact" extra (head image, name, region caption and office
 * phone) and offers call, chat and back through one shared click listener. The call action dials
 * the office phone through CallPhoneUtils. The chat action calls connectRongClound, and
 * handleMessage reacts to codes 200, -1 and -200; on 200 it opens a RongIM private chat using the
 * contact's user id and name.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.entity.Contacts;
import com.cysalio.mitenoapp.utils.CallPhoneUtils;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

public class ManageInteraInfoActivity extends BaseActivity{
	
	private ImageView img_back;
	private ImageView img_head;
	private TextView txt_title, txt_name, txt_region, txt_Phone;
	private TextView txt_call, txt_sms;
	/**
	 * Office phone number used by the call action; it is filled from the contact in onCreate.
	 */
	private String mPhone;
	private Contacts contact;
	private CallPhoneUtils callphonUti;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageinterainfo_layout);
		callphonUti = new CallPhoneUtils();

		txt_call = (TextView) findViewById(R.id.txt_call);
		txt_sms = (TextView) findViewById(R.id.txt_sms);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_region = (TextView) findViewById(R.id.txt_region);
		txt_Phone = (TextView) findViewById(R.id.txt_phoneno);
		txt_sms.setOnClickListener(clickListener);
		txt_call.setOnClickListener(clickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("详细信息");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_head = (ImageView) findViewById(R.id.img_head);
		img_back.setOnClickListener(clickListener);
		contact = (Contacts) getIntent().getExtras().getSerializable("miContact");
		// The image URL is the service base path plus the contact's relative head-image path. An
		// exception anywhere in this block leaves the later fields blank but still lets the screen
		// open.
		try {
			setCacheImage(img_head,"http://api.service.example/yulu/"+contact.getHeadImage());
			txt_name.setText(contact.getUsername());
			txt_region.setText(contact.getCaption());
			mPhone = contact.getOfficetel();
			txt_Phone.setText(mPhone);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Read again outside the try, so mPhone is set even if an earlier step in the block threw
		// before reaching it.
		mPhone = contact.getOfficetel();
		
	}
	
	/** 处理点击事件 */
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dispatches on view id, because the same listener is attached to the chat, call and
			// back views.
			switch (v.getId()) {
			
			case R.id.txt_sms://开启聊天界面，发送消息
				try{
					showMsg("创建聊天中...");
					connectRongClound();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			case R.id.txt_call://开启拨打电话界面
				showMsg("呼叫: "+mPhone);
				// The dial request is made with the application context rather than this activity.
				callphonUti.call(getApplicationContext(), mPhone);
				
				break;
			case R.id.img_back://试图回到前一activity
				finish();
				
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			
				// If the chat cannot be started, a "try later" text is shown instead of the
				// exception propagating.
				try {
					RongIM.getInstance().startPrivateChat(ManageInteraInfoActivity.this,
							contact.getUserId()
							, contact.getUsername());
				} catch (Exception e) {
					showMsg("暂时不能聊天，请稍后..");
					e.printStackTrace();
				}
			break;
		case -1://与融云服务器连接失败，请重试
			showMsg("与融云服务器连接失败，请重试！ ");
			break;
		case -200://网络故障，未连接聊天
			showMsg("网络故障，未连接聊天");
			break;
		default:
			break;
		}
		// The progress dialog is dismissed after every code, including unhandled ones.
		dissmissProgress();
	}
	
	
	
	/**
	 * 友盟-用户行为统计
	 */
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
