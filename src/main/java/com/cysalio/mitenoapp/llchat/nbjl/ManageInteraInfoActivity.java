/*
 * Shows one contact passed as the serialized miContact extra: head image, name, region caption and
 * office phone. The call control dials that phone through CallPhoneUtils. The message control
 * calls connectRongClound, and when handleMessage then receives 200 it opens a private RongIM chat
 * with the contact's user id and name.
 */
package com.cysalio.mitenoapp.llchat.nbjl;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.entity.Contacts;
import com.cysalio.mitenoapp.utils.CallPhoneUtils;

import io.rong.imkit.RongIM;

/**
 * 内部交流列表点击子信息时转到此详情界面
 */
public class ManageInteraInfoActivity extends BaseActivity{
	private TextView txt_title;
	private ImageView img_back;
    private ImageView img_head;
	private TextView txt_name;
	private TextView txt_sms;
	private TextView txt_call;
	private TextView txt_region;
	private TextView txt_Phone;
	private String mPhone;
	private CallPhoneUtils callphonUti;
	private Contacts contact;
	private View.OnClickListener clickListener;
	public ManageInteraInfoActivity() {
		// Made in the constructor; mPhone, callphonUti and contact are read only at click time,
		// after onCreate has set them.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()){
				case R.id.img_back:
					ManageInteraInfoActivity.this.finish();
					break;
				case R.id.txt_call:
					showMsg("呼叫: "+mPhone);
					callphonUti.call(getApplicationContext(), mPhone);
					break;
				case R.id.txt_sms:{
					try {
						showMsg("创建聊天中...");
						connectRongClound();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				default:
					break;
				}
			}
		};
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manageinterainfo_layout);
        callphonUti = new  CallPhoneUtils();
        txt_call = (TextView)findViewById(R.id.txt_call);
        txt_sms= (TextView)findViewById(R.id.txt_sms);
        txt_name = (TextView)findViewById(R.id.txt_name);
        txt_region = (TextView)findViewById(R.id.txt_region);
        txt_Phone = (TextView)findViewById(R.id.txt_phoneno);
        txt_sms.setOnClickListener(clickListener);
        txt_call.setOnClickListener(clickListener);
        txt_title = (TextView)findViewById(R.id.txt_title);
        txt_title.setText("详细信息");

        img_back = (ImageView)findViewById(R.id.img_back);
        img_head = (ImageView) findViewById(R.id.img_head);
        img_back.setOnClickListener(clickListener);
        // The extra must be present; contact is used here and later by handleMessage as the chat
        // target.
        contact = (Contacts) getIntent().getExtras().getSerializable("miContact");
       try{
    	   // The head image path is appended to the server prefix before loading.
    	   setCacheImage(img_head, "http://app.server.example/yulu/"+contact.getHeadImage());
    	   txt_name.setText(contact.getUsername());
           txt_region.setText(contact.getCaption());
           mPhone = contact.getOfficetel();
           txt_Phone.setText(mPhone);
       }catch(Exception e){
    	   e.printStackTrace();
       }

        // Repeated outside the try, so mPhone is set even when image loading or a setText above
        // throws first.
        mPhone = contact.getOfficetel();
    }
	/**
	 * 处理 handler消息
	 */
	@Override
	protected void handleMessage(Message msg) {
		// Code 200 opens the chat, and any exception from that call shows a retry notice instead.
		// Every code ends with dissmissProgress.
		switch (msg.what) {
		case 200:
			try {
				RongIM.getInstance().startPrivateChat(this,
						contact.getUserId(),contact.getUsername());
			
			} catch (Exception e) {
				showMsg("暂时不能聊天，请稍后..");
				e.printStackTrace();
			}
			break;
		case -1:
			showMsg("与融云服务器连接失败，请重试！ ");
			break;
		case -200:
			showMsg("网络故障，未连接聊天");
		default:
			break;
		}
		dissmissProgress();
	}
}
