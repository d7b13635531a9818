/*
 * Second step of changing the phone number. It shows the new number from the "newPhone" extra,
 * takes a 4-character SMS code, and posts the old phone, new phone and code as the "jsonData" form
 * field of changephone.do. Result code 1 clears the "userInfo" preferences, opens the login screen
 * and exits the application. Other result codes show the server message, and an empty reply shows
 * a network error. The number and code live in fields so the worker thread reads the values
 * captured at click time.
 */
package com.cysalio.mitenoapp.mysetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestChangePhoneDTO;
import com.cysalio.mitenoapp.dto.ResponseChangePhoneDTO;
import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.HashMap;
import java.util.Map;

public class ChangePhone2Activity extends BaseActivity {

	private TextView txt_newphone;
	private EditText txt_validcode;
	private Button but_changephone;
	private ImageView img_back;
	/**
	 * Both start empty so checkEdit rejects them if never set; str_newphone is replaced from the
	 * extra in onCreate.
	 */
	private String str_newphone = "", str_validcode = "";

	// --------------------------------------生命周期--------------------------------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phonenumber2_layout);
		((TextView) findViewById(R.id.txt_title)).setText("更换手机号");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(clicklistener);
		// A missing "newPhone" key leaves str_newphone null, which checkEdit also rejects.
		str_newphone = getIntent().getExtras().getString("newPhone");
		txt_newphone = (TextView) findViewById(R.id.txt_cp2_newphone);
		txt_newphone.setText(str_newphone);
		txt_validcode = (EditText) findViewById(R.id.txt_cp2validCode);
		but_changephone = (Button) findViewById(R.id.but_changephone_cp2);
		but_changephone.setOnClickListener(clicklistener);
	}

	// --------------------------------------消息处理--------------------------------------
	@Override
	protected void handleMessage(Message msg) {
		dissmissProgress();
		final Message message = msg;
		switch (message.what) {
		case 400:
			showMsg("修改成功，请重新登录！");
			// 清除sharedpreferences保存的登录用户
			getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
					.clear().commit();
			// 跳到登录页
			Intent intent = new Intent(this, LoginActivity.class);
			// CLEAR_TOP brings an existing login screen forward and removes the activities above
			// it; exitApplication then runs after this screen finishes.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			application.exitApplication();
			break;
		case 401:
			// Code 401 carries the server's message in obj; a null message shows an empty toast.
			showMsg(message.obj == null ? "" : message.obj.toString());
			break;
		case 404:
			showMsg("网络异常,请检查网络！");
			break;
		}
	}

	// --------------------------------------按钮监听--------------------------------------
	private View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.but_changephone_cp2:
				// The code is trimmed and stored here, before validation and before the worker
				// thread reads it.
				str_validcode = txt_validcode.getText().toString().trim();
				if (!checkEdit()) {
					return;
				}
				requestChangePhone();
				break;
			case R.id.img_back:
				finish();
				break;
			}
		}
	};

	private boolean checkEdit() {
		// The new number must be non-empty and the code exactly 4 characters, for example "0123"
		// passes while "012" or "01234" is rejected.
		if ("".equals(str_newphone) || null == str_newphone) {
			showMsg("请填写新手机号后确认号码！");
		} else if ("".equals(str_validcode) || null == str_validcode
				|| str_validcode.length() != 4) {
			showMsg("请填写新手机号受到的短息验证码！");
		} else {
			return true;
		}
		return false;
	}

	// ---------------------------------------网络-------------------------------------------
	private void requestChangePhone() {
		// With no network the method returns without showing any message.
		if (!NetState.isAvilable(this)) {
			return;
		}
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestChangePhoneDTO requestChangePhoneDTO = new RequestChangePhoneDTO();
					requestChangePhoneDTO.setDeviceId(application
							.getDeviceId_2());
					requestChangePhoneDTO.setUserId(application.getUserId_2());
					// The old phone comes from the "USERNAME" preference, defaulting to an empty
					// string.
					requestChangePhoneDTO.setOldPhone(preferences.getString(
							"USERNAME", ""));
					requestChangePhoneDTO.setNewPhone(str_newphone);
					requestChangePhoneDTO.setValidCode(str_validcode);
					Map<String, String> params = new HashMap<String, String>();
					params.put("jsonData",
							encoder(requestChangePhoneDTO));
					String json = requestByPost("http://app.example/app/changephone.do",
							params);
					// A null or empty reply counts as a network failure and sends code 404.
					if (json == null || "".equals(json)) {
						handler.sendEmptyMessage(404);
					} else {
						ResponseChangePhoneDTO responseChangePhoneDTO = parserJson(
								json, ResponseChangePhoneDTO.class);
						if (responseChangePhoneDTO.getResultCode() == 1) {
							handler.sendEmptyMessage(400);
						} else {
							String error = responseChangePhoneDTO.getMessage();
							Message message = new Message();
							message.what = 401;
							message.obj = error;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
