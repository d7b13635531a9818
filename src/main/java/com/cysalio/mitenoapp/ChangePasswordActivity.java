/*
 * Changes the signed-in user's password. Tapping confirm first runs the local checks in checkEdit.
 * It then posts the old and new passwords, with the device and user ids, on a background thread.
 * The outcome is sent as message code 100 or -100 to the shared handler, and handleMessage turns
 * it into a toast and, on success, a move to the login screen. A successful change also writes the
 * new password into the shared preferences, so later reads see the updated value.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.umeng.analytics.MobclickAgent;

/**
 * 密码修改界面
 */
public class ChangePasswordActivity extends BaseActivity {

	private TextView txt_title;
	private ImageView img_back;
	private Button btn_Confirm;
	private EditText txt_Phone;
	private EditText txt_oldPassword;
	private EditText txt_newPassword;
	private EditText txt_okPass;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_detail_layout);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("修改密码");
		txt_Phone = (EditText) findViewById(R.id.txt_Phone);
		txt_oldPassword = (EditText)findViewById(R.id.txt_oldPass);
		txt_newPassword = (EditText)findViewById(R.id.txt_newPass);
		txt_okPass = (EditText)findViewById(R.id.txt_okPass);
		btn_Confirm = (Button)findViewById(R.id.btn_Confirm);
		// The network call only starts when checkEdit passes, and the progress indicator is shown
		// first so that handleMessage can always dismiss it, on success or failure.
		btn_Confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkEdit()){
					showProgress();
					// requestByPost blocks, so it runs off the UI thread, and the result goes back
					// through the handler rather than touching views here.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							RequestUserDTO requestUserDTO = new RequestUserDTO();
							requestUserDTO.setDeviceId(application.getDeviceId_2());
							requestUserDTO.setUserId(application.getUserId_2());
							SysUser user = application.getUser_2();
							// When the application holds no cached SysUser, one is built from the
							// stored account name, user name and password, so the request always
							// carries a user object.
							if(user==null){
								user = new SysUser();
								user.setLoginname(application.getAccountName());
								user.setUsername(application.getUserName());
								user.setPassword(application.getPassWord());
							}
							requestUserDTO.setUser(user);
							requestUserDTO.setNewPassword(txt_newPassword.getText().toString());
							requestUserDTO.setOldPassword(txt_oldPassword.getText().toString());
							// The DTO is encoded to a single string and posted as the body itself,
							// not wrapped in a parameter map as the phone screens do.
							String jsonData = encoder(requestUserDTO);
							String result = requestByPost("http://app.example/yulu/change.do", jsonData);
							// A null or empty reply is treated as a network failure and reported
							// with a fixed text under code -100.
							if(result==null||"".equals(result)){
								Message failMessage = new Message();
								failMessage.obj = "网络连接失败";
								failMessage.what = -100;
								handler.sendMessage(failMessage);
								return;
							}
							ResponseUserDTO responseUserDTO = decoder(result, ResponseUserDTO.class);
							// Only resultCode 1 counts as success. A reply that fails to decode,
							// giving null, falls to the error branch.
							if(responseUserDTO!=null&&responseUserDTO.getResultCode()==1){
								SharedPreferences.Editor editor = preferences.edit();
								// The new password is stored under both "passWord" and "PASSWORD",
								// so readers of either key see the change.
								editor.putString("passWord", txt_newPassword.getText().toString());
								editor.putString("PASSWORD", txt_newPassword.getText().toString());
								editor.commit();
								handler.sendEmptyMessage(100);
							}else{
								Message message = new Message();
								// The server's error text is forwarded as the message object, or
								// null when the reply could not be decoded.
								message.obj = responseUserDTO != null ? responseUserDTO.getError() : null;
								message.what = -100;
								handler.sendMessage(message);
							}
							
						}
					}).start();
				}
			}
		});

		
		//返回键的实现
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void handleMessage(Message msg) {
		// The progress indicator is dismissed before the switch, so it closes for every message
		// code, including ones not listed.
		dissmissProgress();
		switch (msg.what) {
		case 100:
			showMsg("密码修改成功！");
			// After a successful change the user goes to the login screen, and this screen
			// finishes, so back does not return to it.
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case -100:
			showMsg("密码修改失败,原因：" + msg.obj);
		}
	}
	
	/**
	 * The checks run in order, and the first failure shows its own message. The new and confirm
	 * fields are compared after trimming, so "abc " and "abc" match. If new is "abc" and confirm
	 * is "abd", the last branch shows the mismatch message and the method returns false.
	 */
	private boolean checkEdit(){
		if (txt_oldPassword.getText().toString().trim().equals("")) {
			showMsg("旧密码不能为空");
		} else if (txt_newPassword.getText().toString().trim()
				.equals("")) {
			showMsg("密码不能为空");
		} else if (txt_okPass.getText().toString().trim().equals("")) {
			showMsg("确认密码不能为空");
		} else if (txt_newPassword.getText().toString().trim()
				.equals(txt_okPass.getText().toString().trim())) {
			return true;
		} else {
			showMsg("两次密码输入不一致");
		}
		return false;
	}


	/**
	 * The MobclickAgent onResume and onPause calls pair up around the activity's visible period
	 * for analytics.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
