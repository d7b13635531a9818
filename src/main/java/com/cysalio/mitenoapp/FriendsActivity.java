/*
 * Shows the profile of another user, passed in the launching intent as a JSON extra named dataJson
 * and decoded into UserInfo, and offers calling that user or opening a private chat with them. All
 * views are filled once in onCreate; the click listener later relies on userInfo and mobilePhoneZJ
 * being set there, and both stay null if decoding fails.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.entity.UserInfo;
import com.cysalio.mitenoapp.utils.CallPhoneUtils;
import com.cysalio.mitenoapp.utils.IDCardGetsex;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

/**
 * 
 *         查看用户的详细信息
 *         <br/>
 */

public class FriendsActivity extends BaseActivity {
	private TextView txt_title;
	private ImageView img_back;
	private ImageView img_head;
	private TextView txt_sex;// 性别
	private TextView txt_name;// 姓名
	private EditText txt_region;// 用户地址
	private EditText txt_Phone;// 电话号码
	private TextView txt_call;// 拨打电话
	private TextView txt_sms;// 发起聊天

	private UserInfo userInfo;

	/**
	 * Number dialled by the call button; it comes from mobileid, not from the loginname shown in
	 * txt_Phone, and stays null when decoding fails.
	 */
	private String mobilePhoneZJ;

	private CallPhoneUtils callphonUti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed_detail_layout);
		callphonUti = new CallPhoneUtils();
		txt_call = (TextView) findViewById(R.id.txt_call);
		txt_sms = (TextView) findViewById(R.id.txt_sms);

		txt_sex = (TextView) findViewById(R.id.txt_FAsex);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_region = (EditText) findViewById(R.id.txt_region);
		txt_Phone = (EditText) findViewById(R.id.txt_FAPhone);

		txt_sms.setOnClickListener(clickListener);
		txt_call.setOnClickListener(clickListener);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("详细信息");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_head = (ImageView) findViewById(R.id.img_head);
		img_back.setOnClickListener(clickListener);
		// getExtras() must be non-null, so the activity has to be started with extras; a missing
		// or empty dataJson leaves every view at its layout default.
		String dataJson = getIntent().getExtras().getString("dataJson");
		if (dataJson != null && !"".equals(dataJson)) {
			// Any failure while decoding or filling the views is only printed; views filled before
			// the failure keep their values.
			try {
				userInfo = decoder(dataJson, UserInfo.class);

				setCacheImage(img_head, "http://app.example/yulu/"
						+ userInfo.getSysUser().getHeadimage());
				txt_name.setText(userInfo.getSysUser().getUsername());
				txt_region.setText(userInfo.getSysUser().getRegionid());
				// Sex codes "1" and "2" pick the text directly; any other value, null included,
				// falls back to deriving it from getIdkey through IDCardGetsex.
				if ("1".equals(userInfo.getSysUser().getSex())) {
					txt_sex.setText("男");
				} else if ("2".equals(userInfo.getSysUser().getSex())) {
					txt_sex.setText("女");
				} else {
					txt_sex.setText(IDCardGetsex.getSex(userInfo.getSysUser()
							.getIdkey()));
				}
				txt_Phone.setText(userInfo.getSysUser().getLoginname());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Checked separately because decoding may have thrown or produced no SysUser.
		if (userInfo != null && userInfo.getSysUser() != null) {
			mobilePhoneZJ = userInfo.getSysUser().getMobileid();
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.txt_call:
				showMsg("呼叫: " + mobilePhoneZJ);
				callphonUti.call(getApplicationContext(), mobilePhoneZJ);
				break;

			case R.id.txt_sms:
				try {

					// Needs a decoded userInfo; any exception, including one from a null userInfo,
					// becomes the cannot-chat message instead of a crash.
					RongIM.getInstance().startPrivateChat(FriendsActivity.this,
							userInfo.getUserId(), userInfo.getName());
				} catch (Exception e) {
					showMsg("暂时不能聊天，请稍后..");
					e.printStackTrace();

				}
				break;

			case R.id.img_back:
				FriendsActivity.this.finish();
				break;
			}
		}
	};

	public void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics agent records this screen's session.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
