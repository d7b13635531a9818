/*
 * Drives the forgotten-password screen: the user enters a phone number, confirms a dialog that
 * asks the server for an SMS verification code, then submits that code with a new password, or in
 * the other mode the code alone so the password is sent by SMS. Each network call runs on its own
 * background thread and posts a numeric message to the inherited handler. handleMessage turns that
 * number back into UI changes on the main thread, then dismisses the progress indicator. The phone
 * number is kept in loginName between steps, so the later requests reuse the number checked in the
 * first step.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.RaindewAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *         找回密码，需要向手机注册手机发送重置密码验证码，向该手机发送短信密码 <br/>
 */

public class ForgotActivity extends BaseActivity implements View.OnClickListener {
	private EditText edt_code;
	private EditText edt_code1;
	private EditText txt_phone;
	private EditText edt_pw1;
	private EditText edt_pw2;

	private TextView txt_pn2;

	private String verificationCode;
	private LinearLayout layout1;
	private LinearLayout layout2;
	/**
	 * Chooses which second-step panel initPageContent wires up and which layout code 400 reveals;
	 * the shown code never changes it from 0, so the code-plus-new-password panel is the one used.
	 */
	private int isfindPwType = 0;// 0代表通过验证码重置密码，1代表将原密码发送到手机
	/**
	 * Set only by the next button; the worker threads read it later, so the code and password
	 * requests all go to the number confirmed in the dialog.
	 */
	private String loginName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_datail_yout);
		initTitleBar();
		initPageContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_btn_next:
			MobclickAgent.onEvent(ForgotActivity.this, "1069");// 找回密码界面下一步
			loginName = txt_phone.getText().toString().trim();
			// Only a non-empty number accepted by SmsUtils.isMobileNO opens the confirmation
			// dialog; the code request itself waits for the dialog's positive button.
			if (checkEdit(loginName)) {
				showAlertDialog(loginName);
			}
			break;
		case R.id.forgot_btn_ok:
			// Unlike the change-password path, nothing is validated locally here, so an empty code
			// is still sent to the server.
			verificationCode = edt_code.getText().toString().trim();
			getPasswordSend();
			break;
		case R.id.forgot_btn_change:
			MobclickAgent.onEvent(ForgotActivity.this, "1073");// 找回密码界面点击确定修改
			verificationCode = edt_code1.getText().toString().trim();
			String sPw1 = edt_pw1.getText().toString().trim();
			String sPw2 = edt_pw2.getText().toString().trim();
			// The password fields are checked before the code, so only the first failing rule is
			// reported; e.g. two matching passwords with an empty code show only the code prompt.
			if (checkPwcEdit(sPw1, sPw2, verificationCode)) {
				requestChangePw(sPw1, verificationCode);
			}
			break;
		// No break: after logging its event the back icon falls through to default, so both paths
		// finish the activity.
		case R.id.img_back:
			MobclickAgent.onEvent(ForgotActivity.this, "1070");// 找回密码界面点击返回
		default:
			super.finish();
			break;
		}

	}

	private void initTitleBar() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("找回密码");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
	}

	private void initPageContent() {
		txt_phone = (EditText) findViewById(R.id.forgot_txt_phone);
		Button btn_next = (Button) findViewById(R.id.forgot_btn_next);
		btn_next.setOnClickListener(this);

		// Only one panel's views and button listener are looked up; the other panel's fields stay
		// null, so any code touching them must follow the same isfindPwType choice.
		if (isfindPwType == 0) {
			initPagePwc();
		} else {
			initPagePwg();
		}
	}

	private void initPagePwg() {
		layout2 = (LinearLayout) findViewById(R.id.forgot_layout2);
		edt_code = (EditText) findViewById(R.id.forgot_edt_code);
		txt_pn2 = (TextView) findViewById(R.id.forgot_txt_p2);
		Button btn_find = (Button) findViewById(R.id.forgot_btn_ok);
		btn_find.setOnClickListener(this);
	}

	private void initPagePwc() {
		layout1 = (LinearLayout) findViewById(R.id.forgot_layout1);
		edt_code1 = (EditText) findViewById(R.id.forgot_edt_code1);
		edt_pw1 = (EditText) findViewById(R.id.forgot_edt_pw1);
		edt_pw2 = (EditText) findViewById(R.id.forgot_edt_pw2);
		Button bChange = (Button) findViewById(R.id.forgot_btn_change);
		bChange.setOnClickListener(this);
	}

	/**
	 * Returns true only when both passwords are non-empty, equal after the caller's trim, and the
	 * code is non-empty; every false path shows exactly one message first.
	 */
	private boolean checkPwcEdit(String pw1, String pw2, String vc) {
		if (pw1.equals("")) {
			showMsg("请填写新密码");
		} else if (pw2.equals("")) {
			showMsg("请填写确认密码");
		} else if (!pw2.equals(pw1)) {
			showMsg("两次密码输入不一致");
		} else {
			if (!TextUtils.isEmpty(vc))
				return true;
			showMsg("请填写收到的验证码！");
		}

		return false;
	}

	private boolean checkEdit(String pnumb) {
		if (TextUtils.isEmpty(pnumb)) {
			showMsg("请填写手机号码！");
		} else {
			if (SmsUtils.isMobileNO(pnumb))
				return true;
			else {
				showMsg("雨露卡手机号有误请验证!");
			}
		}

		return false;
	}

	/**
	 * 
	 * 根据填写的手机号获取验证码。 <br/>
	 * <br/>
	 * 
	 */
	private void getValidCode() {
		// When no network is available nothing happens at all: no progress, no message and no
		// request.
		if (NetState.isAvilable(this)) {
			showProgress("正在验证，请耐心等待...");

			// The HTTP call runs off the main thread; all UI work is handed back to handler by
			// message code.
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestUserDTO requestUserDTO = new RequestUserDTO();
					requestUserDTO.setDeviceId(application.getDeviceId_2());
					requestUserDTO.setUserId(application.getUserId_2());
					requestUserDTO.setTel(loginName);
					SysUser user = new SysUser();
					user.setLoginname(loginName);
					requestUserDTO.setUser(user);

					Map<String, String> param = new HashMap<String, String>();
					// The whole DTO is sent as a single encoded form field named jsonData, the
					// same shape the other two requests use.
					param.put("jsonData", encoder(requestUserDTO));
					try {
						String result = requestByPost("http://app.example/yulu/sendvcode.do",
								param);
						if (!TextUtils.isEmpty(result)) {

							ResponseUserDTO respond = parserJson(result,
									ResponseUserDTO.class);
							// resultCode 1 posts 400 (show the second panel), any other parsed
							// response posts 401, an unparseable body posts 503, and an empty body
							// or any exception posts 504.
							if (respond != null
									&& respond.getResultCode() == 1) {
								Message msg = new Message();
								msg.what = 400;
								msg.obj = respond;
								handler.sendMessage(msg);
							} else if (respond != null) {
								Message msg = new Message();
								msg.what = 401;
								msg.obj = respond;
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(503);
							}
						} else {
							handler.sendEmptyMessage(504);
						}

					} catch (Exception e) {
						handler.sendEmptyMessage(504);
						e.printStackTrace();
					}

				}
			}).start();
		}

	}

	/**
	 * Handles the codes posted by the three request methods; whatever the code, unknown ones
	 * included, the progress indicator is dismissed at the end.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// -100 carries the server's error string rather than a DTO, so the object is concatenated
		// into the text directly.
		case -100:
			if (msg.obj != null) {
				showMsg("找回密码失败，原因" + msg.obj);
			} else {
				showMsg("找回失败");
			}
			break;
		case 100:
			showMsg("密码已经发送到您的注册手机上，请查收！");
			break;
		case 301:
			// The server message and error are joined with a newline when both exist; an error
			// alone is shown with a leading newline.
			if (msg.obj instanceof ResponseUserDTO) {
				ResponseUserDTO result = (ResponseUserDTO) msg.obj;
				if (!TextUtils.isEmpty(result.getMessage())) {
					if (!TextUtils.isEmpty(result.getError())) {
						super.showMsg(result.getMessage() + "\n"
								+ result.getError());
					} else {
						super.showMsg(result.getMessage());
					}
				} else if (!TextUtils.isEmpty(result.getError())) {
					super.showMsg("\n" + result.getError());
				}
			}
			// The success dialog appears even if the instanceof check fails; its button also
			// finishes the activity.
			showAlertDialogSuc("密码重置成功！");
			break;
		case 304:
			if (msg.obj instanceof ResponseUserDTO) {
				ResponseUserDTO result = (ResponseUserDTO) msg.obj;
				if (!TextUtils.isEmpty(result.getMessage())) {
					if (!TextUtils.isEmpty(result.getError())) {
						super.showMsg(result.getMessage() + "\n"
								+ result.getError());
					} else {
						super.showMsg(result.getMessage());
					}
				} else {
					// Unlike 301 and 400, an empty message with an empty error still produces a
					// fallback text here.
					if (TextUtils.isEmpty(result.getError())) {
						super.showMsg("网络错误,获取失败");
					} else {
						super.showMsg("\n" + result.getError());
					}

				}
			}

			break;
		case 503:
			showMsg("网络故障,服务器维护中！");
			break;
		case 504:
			showMsg("网络错误无法连接服务器！");
			break;
		// Reveals the second panel for the current mode; in mode 1 the phone number is also echoed
		// into txt_pn2.
		case 400:
			if (isfindPwType == 0) {
				layout1.setVisibility(View.VISIBLE);
			} else {
				layout2.setVisibility(View.VISIBLE);

				txt_pn2.setText(loginName);
			}
			if (msg.obj instanceof ResponseUserDTO) {
				ResponseUserDTO result = (ResponseUserDTO) msg.obj;

				if (!TextUtils.isEmpty(result.getMessage())) {
					if (!TextUtils.isEmpty(result.getError())) {
						super.showMsg(result.getMessage() + "\n"
								+ result.getError());
					} else {
						super.showMsg(result.getMessage());
					}
				} else {
					if (!TextUtils.isEmpty(result.getError())) {
						super.showMsg("\n" + result.getError());
					}
				}
			}
			break;
		case 401:
			if (msg.obj instanceof ResponseUserDTO) {
				ResponseUserDTO result = (ResponseUserDTO) msg.obj;

				if (!TextUtils.isEmpty(result.getMessage())) {
					if (!TextUtils.isEmpty(result.getError())) {
						super.showMsg(result.getMessage() + "\n"
								+ result.getError());
					} else {
						super.showMsg(result.getMessage());
					}
				} else {
					if (TextUtils.isEmpty(result.getError())) {
						super.showMsg("-网络验证码获取失败-");
					} else {
						super.showMsg("\n" + result.getError());
					}

				}
			}

			break;

		default:
			break;
		}
		super.dissmissProgress();
	}

	/* 发短信成功之后把密码发送到注册的手机上 需要使用短信平台发送 */
	private void getPasswordSend() {
		if (NetState.isAvilable(this)) {
			super.showProgress();
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestUserDTO requestUserDTO = new RequestUserDTO();
					requestUserDTO.setDeviceId(application.getDeviceId_2());
					requestUserDTO.setUserId(application.getUserId_2());
					requestUserDTO.setValidCode(verificationCode);
					requestUserDTO.setTel(loginName);
					SysUser user = new SysUser();
					user.setLoginname(loginName);
					requestUserDTO.setUser(user);

					Map<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(requestUserDTO));
					try {
					String result = requestByPost("http://app.example/yulu/getPassword.do", param);
					if (result != null && !"".equals(result)) {
						ResponseUserDTO responseUserDTO = parserJson(result,
								ResponseUserDTO.class);
						// On resultCode 1 an SMS is sent through SmsUtils before code 100 is
						// posted; any exception there lands in the catch and is reported as 504.
						if (responseUserDTO != null
								&& responseUserDTO.getResultCode() == 1) {
							SysUser user2 = responseUserDTO.getUser();
							SmsUtils.sendMsg(user2.getLoginname(), "您原始密码为："
									+ user2.getPassword());
							handler.sendEmptyMessage(100);// 发送短信成功
						} else if (responseUserDTO != null) {
							Message msg1 = new Message();
							msg1.what = -100;// 密码发送操作失败
							msg1.obj = responseUserDTO.getError();
							handler.sendMessage(msg1);
						} else {
							handler.sendEmptyMessage(503);
						}
					} else {
						handler.sendEmptyMessage(504);
					}
					} catch (Exception e) {
						handler.sendEmptyMessage(504);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/* 更改提交密码 需要上传验证码，手机号，密码 验证如果成功就吧新的密码上传提交 */
	private void requestChangePw(final String pw, final String vCode) {
		// pw and vCode are final so the worker thread can capture them; the new password travels
		// both as newPassword and inside the SysUser.
		if (NetState.isAvilable(this)) {
			super.showProgress();
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestUserDTO requestDto = new RequestUserDTO();
					requestDto.setDeviceId(application.getDeviceId_2());
					requestDto.setUserId(application.getUserId_2());
					requestDto.setValidCode(vCode);// 验证码
					requestDto.setNewPassword(pw);
					requestDto.setTel(loginName);
					SysUser user = new SysUser();
					user.setLoginname(loginName);
					user.setPassword(pw);
					requestDto.setUser(user);
					Map<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(requestDto));

					try {
						String result = requestByPost(
								"http://app.example/yulu/forgetpass.do", param);
						if (result != null && !"".equals(result)) {
							ResponseUserDTO respond = parserJson(result,
									ResponseUserDTO.class);
							// resultCode 1 posts 301 (success dialog), other parsed responses 304,
							// an unparseable body 503, an empty body or exception 504; unlike the
							// other requests, the exception is not printed.
							if (respond != null
									&& respond.getResultCode() == 1) {
								Message msg = new Message();
								msg.what = 301;
								msg.obj = respond;
								handler.sendMessage(msg);
							} else if (respond != null) {
								Message msg = new Message();
								msg.what = 304;
								msg.obj = respond;
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(503);
							}
						} else {
							handler.sendEmptyMessage(504);
						}

					} catch (Exception e) {
						handler.sendEmptyMessage(504);
					}

				}
			}).start();
		}
	}

	/* 要显示下一步的具体内容 */
	private void showAlertDialog(String phone) {
		// Built with mode 0 and both buttons; only the positive one calls getValidCode, so
		// cancelling leaves the screen as it was.
		RaindewAlertDialog ad = new RaindewAlertDialog(
				ForgotActivity.this, 0);
		ad.setMessage("我们将发送验证码短信到：" + "\n\r\t +86 " + phone + "\n请注意查收短信验证码！");
		ad.setTitle("找回密码");
		ad.setOnNagativeClick(new RaindewAlertDialog.OnNagativeClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				MobclickAgent.onEvent(ForgotActivity.this, "1072");// 找回密码界面点击取消修改
				dialog.dismiss();

			}
		});

		ad.setOnPositiveClick(new RaindewAlertDialog.OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				MobclickAgent.onEvent(ForgotActivity.this, "1071");// 找回密码界面确定修改
				dialog.dismiss();
				getValidCode();
			}
		});
		ad.showAlertDialog();
	}

	private void showAlertDialogSuc(String mesg) {
		// Built with mode 1 and only a positive handler, which closes the dialog and then the
		// activity.
		RaindewAlertDialog ad = new RaindewAlertDialog(
				ForgotActivity.this, 1);
		ad.setMessage(mesg);
		ad.setTitle("找回密码");

		ad.setOnPositiveClick(new RaindewAlertDialog.OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				ForgotActivity.this.finish();

			}
		});
		ad.showAlertDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent sees this screen's session start and
		// end.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
