/*
 * Lets the signed-in user view and edit profile details: sex, email, unit address, postcode and
 * two description fields. initPage fetches the current profile on a worker thread and posts what 4
 * with the ResponseUserDTO, or -4 on failure. handleMessage turns 4 into setViewValue and other
 * codes into toasts. The save button runs IscheckEdit, and only if it passes does savaWanshan post
 * the edited fields, reporting 5 or -5. Each request opens with showProgress, and handleMessage
 * ends every branch with dissmissProgress, so each worker path posts exactly one message.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.SysUser;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 完善信息
 */
public class WXXXActivity extends BaseActivity {
	/**
	 * These views are filled by setViewValue and read back by IscheckEdit and savaWanshan, so
	 * their text is what gets validated and saved.
	 */
	private TextView txt_title, txt_sex, txt_account_mail, txt_UnitAddr,
			txt_PostCode, txt_UnitDes, txt_InfoDes;
	private ImageView img_back, img_save;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxxx_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_save = (ImageView) findViewById(R.id.img_save);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("完善个人信息");
		img_save.setVisibility(View.VISIBLE);// 保存按钮可见
		img_back.setOnClickListener(listener);
		img_save.setOnClickListener(listener);
		txt_sex = (TextView) findViewById(R.id.txt_sex);
		txt_account_mail = (TextView) findViewById(R.id.txt_account_mail);
		txt_UnitAddr = (TextView) findViewById(R.id.txt_UnitAddr);
		txt_PostCode = (TextView) findViewById(R.id.txt_PostCode);
		txt_UnitDes = (TextView) findViewById(R.id.txt_UnitDes);
		txt_InfoDes = (TextView) findViewById(R.id.txt_InfoDes);
		// Runs after every view is bound, because the reply handled in setViewValue writes into
		// them.
		initPage();
	}

	private void initPage() {
		showProgress();
		new Thread(new Runnable() {
			public void run() {
				try {
					RequestUserDTO requestUserDTO = new RequestUserDTO();
					requestUserDTO.setDeviceId(application.getDeviceId_2());
					requestUserDTO.setUserId(application.getUserId_2());
					// The request carries the application's current user object as its payload
					// along with the device and user ids.
					requestUserDTO.setUser(application.getUser_2());
					String url = "http://api.sample.example/yulu/infos.do";
					String result = requestByPost(url, encoder(requestUserDTO));
					ResponseUserDTO responseUserDTO = parserJson(result,
							ResponseUserDTO.class);
					// A null parse result or any resultCode other than 1 counts as failure and
					// posts -4.
					if (responseUserDTO != null
							&& responseUserDTO.getResultCode() == 1) {
						Message message = new Message();
						message.what = 4;
						message.obj = responseUserDTO;
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(-4);
					}
				} catch (Exception e) {
					// Any exception, including a parse failure, still posts -4, so handleMessage
					// runs and the progress indicator closes.
					e.printStackTrace();
					handler.sendEmptyMessage(-4);
				}
			}
		}).start();

	}

	private void savaWanshan() {
		showProgress();
		new Thread(new Runnable() {
			public void run() {
				try {
					SysUser user = new SysUser();
					String sex = txt_sex.getText().toString().trim();
					// Sex is sent as a code. "男" becomes "1" and "女" becomes "2". Anything else is
					// sent as typed, which after IscheckEdit can only be the empty string.
					user.setSex("男".equals(sex) ? "1" : "女".equals(sex) ? "2" : sex);
					user.setEmail(txt_account_mail.getText().toString());
					user.setUnitaddr(txt_UnitAddr.getText().toString());
					user.setPostcode(txt_PostCode.getText().toString());
					user.setUnitdes(txt_UnitDes.getText().toString());
					user.setInfodes(txt_InfoDes.getText().toString());
					RequestUserDTO requestUserDTO = new RequestUserDTO();
					requestUserDTO.setDeviceId(application.getDeviceId_2());
					requestUserDTO.setUserId(application.getUserId_2());
					// Only the edited fields are set on a fresh SysUser; every other field keeps
					// whatever a new SysUser holds.
					requestUserDTO.setUser(user);
					String url = "http://api.sample.example/yulu/changeUser.do";
					String result = requestByPost(url, encoder(requestUserDTO));
					ResponseUserDTO responseUserDTO = parserJson(result,
							ResponseUserDTO.class);
					if (responseUserDTO != null
							&& responseUserDTO.getResultCode() == 1) {
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(-5);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-5);
				}
			}
		}).start();
	}

	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -5:// 保存
			showMsg("数据保存失败,请重试！");
			break;
		case -4:// 完善信息
			showMsg("网络异常，请重试！");
			break;
		case 4:// 完善信息
			// setViewValue runs inside the try, so an exception such as a reply whose getUser() is
			// null shows the fault toast instead of escaping.
			if (msg.obj != null && msg.obj instanceof ResponseUserDTO) {
				try {
					ResponseUserDTO userMessage = (ResponseUserDTO) msg.obj;
					setViewValue(userMessage);
				} catch (Exception e) {
					e.printStackTrace();
					showMsg("网络故障请重试！");
				}
			}
			break;
		case 5:// 保存成功
			showMsg("信息保存成功！");
			break;
		// Any unexpected what value falls through to the generic network message.
		default:
			showMsg("请检查网络重试！");
			break;
		}
		// Runs after every branch, including default, so each posted message closes the progress
		// shown by initPage or savaWanshan.
		dissmissProgress();
	}

	/**
	 * 显示用户信息
	 * 
	 * @param userDTO
	 */
	private void setViewValue(ResponseUserDTO userDTO) {
		txt_sex = (TextView) findViewById(R.id.txt_sex);
		txt_account_mail = (TextView) findViewById(R.id.txt_account_mail);
		txt_UnitAddr = (TextView) findViewById(R.id.txt_UnitAddr);
		txt_PostCode = (TextView) findViewById(R.id.txt_PostCode);
		txt_UnitDes = (TextView) findViewById(R.id.txt_UnitDes);
		txt_InfoDes = (TextView) findViewById(R.id.txt_InfoDes);
		String sex = userDTO.getUser().getSex();
		// Only codes "1" and "2" change the sex field; any other code leaves the field's current
		// text untouched.
		if ("1".equals(sex)) {
			txt_sex.setText("男");
		} else if ("2".equals(sex)) {
			txt_sex.setText("女");
		}
		txt_account_mail.setText(userDTO.getUser().getEmail());
		txt_UnitAddr.setText(userDTO.getUser().getUnitaddr());
		txt_PostCode.setText(userDTO.getUser().getPostcode());
		txt_UnitDes.setText(userDTO.getUser().getUnitdes());
		txt_InfoDes.setText(userDTO.getUser().getInfodes());

	}

	/**
	 * 数据格式验证
	 * 
	 * @return
	 */
	private boolean IscheckEdit() {
		// Returns false at the first failing check, so only one field shows an error at a time.
		// Empty postcode and empty sex both pass.
		boolean valid = false;
		String PostCode = txt_PostCode.getText().toString().trim();// 邮编
		String sex = txt_sex.getText().toString().trim();// 性别

		// Only the length is checked. "1234" fails, while "123456" and "abcdef" both pass.
		if (PostCode != null && PostCode.length() > 0
				&& PostCode.length() != 6) {
			setTextError(txt_PostCode, "邮编有误");
			return valid;
		}
		// 性别只能为男或者女
		if (sex != null && sex.length() > 0) {
			if (!"男".equals(sex) && !"女".equals(sex)) {
				setTextError(txt_sex, "性别有误");
				return valid;
			}
		}
		valid = true;
		return valid;
	}

	/**
	 * 验证邮箱
	 * 
	 * @param strEmail
	 * @return
	 */
	public static boolean isEmail(String strEmail) {
		String strPattern = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	@Override
	public void setTextError(TextView targetTextView, String errorMsg) {
		// Focus moves first so the error popup appears on that field, with the message wrapped in
		// red font markup parsed by Html.fromHtml.
		targetTextView.requestFocus();
		targetTextView.setError(Html
				.fromHtml("<font color='red'>" + errorMsg + "</font>"));
	}

	/***
	 * 监听
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_save:
				// Saving starts only after validation passes; on failure the error is already
				// shown on the field.
				if (IscheckEdit()) {
					savaWanshan();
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

	public void onResume() {
		super.onResume();
		// Analytics session tracking, paired with MobclickAgent.onPause below.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
