/*
 * Login screen: it reads a login name and password, encrypts both with AESHelper and hands them to
 * AccountManager.login. On success the listener stores the returned user in the application and in
 * SharedPreferences, then opens the main screen. onCreate binds the views and routes clicks on the
 * login, register and forgot-password views through one shared listener. Editing the name clears
 * the password field, and a touch that reaches the activity hides the keyboard.
 */
package com.cysalio.mitenoapp.loginregin;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.UserRegisterActivity;
import com.cysalio.mitenoapp.dto.ResponseUserLoginData;
import com.cysalio.mitenoapp.mainactivity.activitymain.New_BannerMainActivity;
import com.cysalio.mitenoapp.utils.AESHelper;
import com.cysalio.mitenoapp.widget.MyAlertDialog;

public class LoginActivity extends BaseActivity {
	private TextView txt_Forgot;
	private EditText txt_name;
	private EditText txt_password;
	private Button but_login;
	private Button but_register;
	/**
	 * Set in onCreate; onTouchEvent relies on it.
	 */
	InputMethodManager manager;
	/**
	 * Success stages every value in one editor, and failure only shows a toast.
	 */
	AccountManager.OnUserLoginListener onUserLoginListener = new AccountManager.OnUserLoginListener() {
		@Override
		public void success(ResponseUserLoginData data) {
			application.setUser(data.getUser());
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("is_perfect", data.is_perfect());
			editor.putBoolean("isSign", data.isSign());
			// When the response carries no user, the profile keys keep their previous values while
			// the flags around this block are still written.
			if (data.getUser() != null) {
				editor.putString("UserName", data.getUser().getLoginname());
				editor.putInt("userId", data.getUser().getUserid());
				editor.putString("idkey", data.getUser().getIdkey());
				editor.putString("passWord", data.getUser().getPassword());
				editor.putString("Headimage", data.getUser().getHeadimage());
				editor.putString("regionCode", data.getUser().getRegionid());
				editor.putInt("role", data.getUser().getRoleid());
				editor.putString("userName", data.getUser().getUsername());
				editor.putString("RegionId", data.getUser().getRegionid());
				editor.putString("Lovesex", data.getUser().getSex());
				editor.putString("LoveMobileid", data.getUser().getMobileid());
				editor.putString("Loveadd", data.getUser().getUnitaddr());
			}
			editor.putBoolean("IsForst", true);

			// TextUtils.isEmpty covers both null and "", so either falls back to "2".
			if (!TextUtils.isEmpty(data.getModuletype())) {
				editor.putString("moduleType", data.getModuletype());
			} else {
				editor.putString("moduleType", "2");
			}
			// Saved as typed, not in the encrypted form that was sent to login.
			editor.putString("USERNAME", txt_name.getText().toString());
			editor.putString("PASSWORD", txt_password.getText().toString());

			Intent itt = new Intent();			
			// commit() writes synchronously, so the main screen started next reads the new values.
			editor.commit();
				itt.setClass(LoginActivity.this, New_BannerMainActivity.class);
			// SINGLE_TOP reuses the main screen if it is already on top, and finish() removes
			// login from the back stack so Back does not return here.
			itt.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(itt);
			LoginActivity.this.finish();
		}
		@Override
		public void faild() {
			// Posted with runOnUiThread so the toast is shown from the UI thread whichever thread
			// reports the failure.
			LoginActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(LoginActivity.this, "登录失败，请重试！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	};


	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_Forgot:
				umengEvent("1057");
				Intent intent = new Intent(LoginActivity.this,
						ForgotActivity.class);
				startActivity(intent);
				break;
			case R.id.but_login:
				umengEvent("1058");
				if (IscheckEdit()) {
					// Both values are encrypted before being passed on; the plain text stays in
					// the fields for the success handler to save.
					String loginName = AESHelper.encrypt(txt_name.getText().toString());
					String loginPad = AESHelper.encrypt(txt_password.getText().toString());
					AccountManager.getInstance().login(LoginActivity.this,loginName,loginPad,true,onUserLoginListener);
				}
				break;
			case R.id.but_register:
				umengEvent("1059");
				Intent itt = new Intent(LoginActivity.this,
						UserRegisterActivity.class);
				startActivity(itt);
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_detail_layout);
		startBaiduLocation();
		manager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		txt_name = (EditText) findViewById(R.id.txt_LoginName);
		txt_password = (EditText) findViewById(R.id.txt_password);
		txt_Forgot = (TextView) findViewById(R.id.txt_Forgot);
		but_login = (Button) findViewById(R.id.but_login);
		but_register = (Button) findViewById(R.id.but_register);
		but_login.setOnClickListener(listener);
		but_register.setOnClickListener(listener);
		txt_Forgot.setOnClickListener(listener);

		// 修改用户名时清空密码
		txt_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// beforeTextChanged fires before every edit of the name, deletions included, so
				// any change to the name empties the password; setting the password field does not
				// trigger this watcher.
				txt_password.setText("");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	protected void handleMessage(Message msg) {

	}

	// 验证输入的用户名与密码
	private boolean IscheckEdit() {

		// Both checks trim, so whitespace-only input counts as empty; when both are empty only the
		// name toast appears.
		if (txt_name.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请填写手机号！", Toast.LENGTH_SHORT).show();
		} else if (txt_password.getText().toString().trim().equals("")) {
			Toast.makeText(this, "请填写密码！", Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}

	private void confirm() {
		// Exit prompt: the negative button only dismisses, while the positive one dismisses and
		// then calls exitApplication.
		MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.setMessage("确定要退出系统吗？");
		alertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

			@Override
			public void OnClick(View v, AlertDialog alertDialog) {
				alertDialog.dismiss();
				application.exitApplication();
			}
		});
		alertDialog.showAlertDialog();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Runs only for touches no child view consumed, such as taps on empty space, and hides the
		// keyboard if a focused view still has a window token.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		// Passing the event on keeps the default activity handling.
		return super.onTouchEvent(event);
	}
}
