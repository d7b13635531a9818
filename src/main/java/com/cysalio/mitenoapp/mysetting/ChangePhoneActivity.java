/*
 * Lets the user enter a new mobile number, checks it, asks for confirmation in a dialog, then asks
 * the server on a background thread to send a verification SMS to it. The worker thread reports
 * only through the base class handler, with 400 for sent, 401 for a server-side failure and 404
 * for an empty reply. handleMessage runs those codes on the main thread, and on success passes the
 * number to ChangePhone2Activity under "newPhone". str_newphone is the shared state, written on
 * the confirm click and read by both the thread and handleMessage.
 */
package com.cysalio.mitenoapp.mysetting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MyAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity {
	private Button but_cp_confim;
	private ImageView img_back;
	private EditText txt_changephone_new,txt_hint;
	/**
	 * Trimmed number from the input field; only the confirm click writes it, before the dialog
	 * opens.
	 */
	private String str_newphone="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phonenumber_layout);
		
		((TextView)findViewById(R.id.txt_title)).setText("更换手机号");
		
		txt_hint=(EditText) findViewById(R.id.txt_cp_hint);
		// Shows the stored "USERNAME" preference rendered as HTML; a missing key gives an empty
		// field.
		txt_hint.setText(Html.fromHtml(preferences.getString("USERNAME", "")));
		txt_changephone_new=(EditText) findViewById(R.id.txt_changephone_new);
		
		but_cp_confim=(Button) findViewById(R.id.but_cp_confim);
		but_cp_confim.setOnClickListener(clicklistener);
		
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(clicklistener);
	}
	
	/**
	 * One listener serves both the back image and the confirm button, told apart by view id.
	 */
	private View.OnClickListener clicklistener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.but_cp_confim:
				str_newphone=txt_changephone_new.getText().toString().trim();
				// On failure no dialog is shown; checkEdit has already told the user why.
				if(!checkEdit()){
					break;
				}
				MyAlertDialog dialog=new MyAlertDialog(ChangePhoneActivity.this);
				dialog.setMessage("我们将发送验证码短信到：\n\r\t +86 "+str_newphone+"\n请注意查收短信验证码！");
				dialog.setTitle("确认手机号码");
				dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
					
					@Override
					public void OnClick(View v, AlertDialog dialog) {
						dialog.dismiss();
					}
				});
				// Only the positive button starts the request; the negative one just closes the
				// dialog.
				dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
					
					@Override
					public void OnClick(View v, AlertDialog dialog) {
						dialog.dismiss();
						getValidCode();
					}
				});
				dialog.showAlertDialog();
				break;
			}
		}
	};
	@Override
	protected void handleMessage(Message msg) {
		// Every message ends the wait first; codes other than 404, 400 and 401 do nothing more.
		dissmissProgress();
		switch(msg.what){
			
		case 404:
			showMsg("网络异常");
			break;
			
		case 400:
			showMsg("我们已经发送短信到"+str_newphone+"请注意查收！");
			Intent intent=new Intent();
			intent.setClass(ChangePhoneActivity.this, ChangePhone2Activity.class);
			Bundle bundle=new Bundle();
			bundle.putString("newPhone",str_newphone);
			intent.putExtras(bundle);
			startActivity(intent);
			// Closing this screen means going back from the next step skips it.
			finish();
			break;
			
		case 401:
			// A 401 carries the server's error text in obj; null or empty text falls back to a
			// generic retry message.
			if(msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())){
				showMsg(msg.obj.toString()+"");
			}else{
				showMsg("验证码发送失败请重试！");
			}
			break;
		}

	}
	
	/**校验手机号码
	 */
	private boolean checkEdit(){
		
		// An empty number gets a prompt; otherwise SmsUtils.isMobileNO decides, and only a passing
		// number returns true.
		if("".equals(str_newphone)||str_newphone==null){
			showMsg("请填写新手机号后确认号码！");
			
		}else{
			if(SmsUtils.isMobileNO(str_newphone)){
				return true;
			}else{
				showMsg("雨露卡手机号有误请验证!");
			}
		}
		return false;
	}
	
	//请求向新手机号发送验证码
	private void getValidCode(){
		// With no network it returns without posting any message, so handleMessage never runs for
		// this attempt.
		if (!NetState.isAvilable(this)) {
			return;
		}
		try {
			// The network call runs off the main thread; results reach the UI only through handler
			// messages.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					RequestUserDTO requestUserDTO = new RequestUserDTO();
					requestUserDTO.setDeviceId(application.getDeviceId_2());
					requestUserDTO.setUserId(application.getUserId_2());
					requestUserDTO.setTel(str_newphone);
					SysUser user=new SysUser();
					user.setLoginname(str_newphone);
					user.setPassword(application.getPassWord());
					user.setUsername(application.getUserName());
					user.setIdkey("123");
					requestUserDTO.setUser(user);
					Map<String, String> params = new HashMap<String, String>();
					// The whole request object is sent as the single form field "jsonData",
					// encoded by the base class encoder.
					params.put("jsonData",encoder(requestUserDTO));
					String data = requestByPost(
							"http://app.service.example/app/sendValidCode.do", params);
					if (null != data && !"".equals(data)) {
						ResponseUserDTO dto = parserJson(data,
								ResponseUserDTO.class);
						// Result code 1 means the SMS was sent; any other code sends the DTO's
						// error text as a 401.
						if (dto.getResultCode() == 1) {
							handler.sendEmptyMessage(400);
						}else{
							String error=dto.getError();
							Message msg=new Message();
							msg.what=401;
							msg.obj=error;
							handler.sendMessage(msg);
						}
					}else{
					    // A null or empty response body is reported as 404, the network error
					    // case.
					    handler.sendEmptyMessage(404);
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
