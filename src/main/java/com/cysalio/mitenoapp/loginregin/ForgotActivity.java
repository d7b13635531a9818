/*
 * Hosts a two-step password-recovery flow. It starts with step 1, whose next callback adds step 2
 * on the back stack with the entered data. The back button pops step 2 before finishing the
 * activity. settingFailed returns to step 1 and clears its SMS code, and settingSuccess closes the
 * activity.
 */
package com.cysalio.mitenoapp.loginregin;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.dto.RequestForgotSettingPwdData;

/**
 * 忘记密码
 */
public class ForgotActivity extends BaseActivity implements View.OnClickListener,
		ForgotStep1Fragment.OnFragmentInteractionListener,
		ForgotStep2Fragment.OnFragmentInteractionListener {

	private ForgotStep1Fragment forgotStep1Fragment;
	private ForgotStep2Fragment forgotStep2Fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forgot_datail_yout);
		initTitleBar();

		// On a fresh start step 1 is added under the tag "step1". After recreation the fragment
		// manager has restored it, so it is only looked up by that tag.
		if (savedInstanceState == null) {
			forgotStep1Fragment = ForgotStep1Fragment.newInstance();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, forgotStep1Fragment, "step1")
					.commitAllowingStateLoss();
		} else {
			forgotStep1Fragment = (ForgotStep1Fragment) getSupportFragmentManager()
					.findFragmentByTag("step1");
		}
		// Pops the top back-stack entry, so after recreation a restored step 2 is removed and step
		// 1 is shown.
		getSupportFragmentManager().popBackStack();
	}

	/**
	 * 头部事件监听
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_back:
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.txt_title)).setText("找回密码");
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
	}

	@Override
	public void next(RequestForgotSettingPwdData data) {
		// Step 2 is created on the first call only; later calls add the same instance again.
		if (forgotStep2Fragment == null) {
			forgotStep2Fragment = ForgotStep2Fragment.newInstance(data);
		}
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, forgotStep2Fragment)
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
				.addToBackStack("step2").commitAllowingStateLoss();
	}

	@Override
	public void settingSuccess() {
		finish();
	}

	@Override
	public void settingFailed() {
		// Removes step 2 when it is on the back stack, then clears step 1's code so the user must
		// enter a new one.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		}

		if (forgotStep1Fragment != null) {
			forgotStep1Fragment.setNullSmsCode();
		}
	}
}
