/*
 * Second step of changing the phone number. It receives the new number from the previous screen
 * and reads a four-character SMS code. It then posts the old number, new number and code to the
 * server on a background thread. handleMessage maps the reply codes: 400 is success, 401 is a
 * server-side refusal with its message, and 404 is an empty reply. On success it clears the stored
 * login data, opens the login screen and exits the application.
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

import com.cysalio.mitenoapp.dto.RequestChangePhoneDTO;
import com.cysalio.mitenoapp.dto.ResponseChangePhoneDTO;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 更改手机号2
 */
public class ChangePhone2Activity extends BaseActivity {
	private TextView txt_newphone;
	private EditText txt_validcode;
	private Button but_changephone;
	private ImageView img_back;

	/**
	 * Both values start empty. str_newphone is filled from the intent extras and str_validcode on
	 * each confirm tap, and checkEdit validates them.
	 */
	private String str_newphone = "";
	private String str_validcode = "";

	private View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.but_changephone_cp2:
				// The code is read and trimmed at tap time, so checkEdit and the request both see
				// what was typed when confirm was pressed.
				str_validcode = txt_validcode.getText().toString().trim();
				if (checkEdit()) {
					requestChangePhone();
				}
				break;
			case R.id.img_back:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_phonenumber2_layout);
		TextView titleTv = (TextView) findViewById(R.id.txt_title);
		titleTv.setText("更换手机号");
		// 获取到前一个页面发送的数据,一个Intent只对应一个Bundle数据
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(clicklistener);
		// The "newPhone" extra is placed in the Bundle by ChangePhoneActivity before it starts
		// this screen.
		str_newphone = this.getIntent().getExtras().getString("newPhone");
		txt_newphone = (TextView) findViewById(R.id.txt_cp2_newphone);
		txt_newphone.setText(str_newphone);

		txt_validcode = (EditText) findViewById(R.id.txt_cp2validCode);
		but_changephone = (Button) findViewById(R.id.but_changephone_cp2);
		but_changephone.setOnClickListener(clicklistener);
	}

	@Override
	protected void handleMessage(Message msg) {
		dissmissProgress();
		switch (msg.what) {
		// Success clears the "userInfo" preferences file, starts LoginActivity with
		// FLAG_ACTIVITY_CLEAR_TOP, finishes this screen and calls exitApplication, so the user
		// must sign in again with the new number.
		case 400:
			showMsg("修改成功，请重新登录！");
			SharedPreferences sp = this.getSharedPreferences("userInfo", MODE_PRIVATE);
			sp.edit().clear().commit();

			Intent intent = new Intent(ChangePhone2Activity.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			finish();
			application.exitApplication();
			break;
		case 401:
			showMsg(msg.obj == null ? "" : msg.obj.toString());
			break;
		case 404:
			showMsg("网络异常,请检查网络！");
			break;
		}
	}

	/**
	 * The code must be exactly four characters after trimming. For example, "1234" passes, while
	 * "123" or "12345" shows the prompt and returns false.
	 */
	private boolean checkEdit() {
		if ("".equals(str_newphone) || str_newphone == null) {
			showMsg("请填写新手机号后确认号码！");
		} else if ("".equals(str_validcode) || str_validcode == null
				|| str_validcode.length() != 4) {
			showMsg("请填写新手机号受到的短息验证码！");
		} else {
			return true;
		}
		return false;
	}

	private void requestChangePhone() {
		// When NetState reports no network, nothing is sent, no progress is shown and no message
		// is posted.
		if (NetState.isAvilable(this)) {
			try {
				showProgress("正在验证，请耐心等待...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						RequestChangePhoneDTO requestUserDTO = new RequestChangePhoneDTO();
						requestUserDTO.setDeviceId(application.getDeviceId_2());
						requestUserDTO.setUserId(application.getUserId_2());
						// The current number is taken from the "USERNAME" preference, with an
						// empty string when it is absent.
						requestUserDTO.setOldPhone(preferences.getString(
								"USERNAME", ""));
						requestUserDTO.setNewPhone(str_newphone);
						requestUserDTO.setValidCode(str_validcode);
						HashMap<String, String> param = new HashMap<String, String>();
						// Here the encoded DTO is sent as the "jsonData" form parameter, not as
						// the raw body.
						param.put("jsonData", encoder(requestUserDTO));
						String result = requestByPost("http://app.example/yulu/changephone.do", param);
						if (result != null && (!"".equals(result))) {
							ResponseChangePhoneDTO responseUserDTO = parserJson(result,
									ResponseChangePhoneDTO.class);
							if (responseUserDTO.getResultCode() == 1) {
								handler.sendEmptyMessage(400);
							} else {
								// A refusal carries the reply's getMessage text, which
								// handleMessage shows as is, or shows as empty when it is null.
								String string = responseUserDTO.getMessage();
								Message msg = new Message();
								msg.what = 401;
								msg.obj = string;
								handler.sendMessage(msg);
							}
						} else {
							handler.sendEmptyMessage(404);
						}

					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
