/*
 * Edits one shipping address. The form starts empty, or, when the launching intent carries stype
 * 1, it is filled from extras and also offers delete and a default-address checkbox. Save and
 * delete each check the network, show a progress dialog and post to the server on a background
 * thread, which reports back through handler message codes. handleMessage then shows a toast,
 * hides the progress dialog and, on success, finishes with a result for the caller. The stype, id
 * and ischeck fields are shared by the form setup, the request and the returned result.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestUserAddressDTO;
import com.cysalio.mitenoapp.dto.ResponseUserAddressDTO;
import com.cysalio.mitenoapp.entity.UserAddress;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

public class AddShippingAddActivity extends BaseActivity {
	private EditText txt_ADDxxdz, txt_ADDName, txt_ADDPhone;
	private LinearLayout lin_shdelete;
	private LinearLayout lin_shsave;
	private CheckBox ch_shok;
	private Button but_shsave;
	/**
	 * stype comes from the intent and selects edit mode (1) or a new address; id and isde are read
	 * only in edit mode, where isde 1 starts the checkbox checked.
	 */
	private int stype, id, isde;
	private String address, name, phone;
	/**
	 * Set by the checkbox listener and by setvi, and read by save and handleMessage so the
	 * returned address carries the same default flag that was sent.
	 */
	private boolean ischeck;// 是否选中默认地址
	private RelativeLayout re_ch;
	private View sss;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addshipping_detail_layout);

		titleBar();
		lin_shdelete = (LinearLayout) findViewById(R.id.lin_shdelete);
		lin_shsave = (LinearLayout) findViewById(R.id.lin_shsave);
		lin_shdelete.setOnClickListener(listener);
		lin_shsave.setOnClickListener(listener);

		txt_ADDxxdz = (EditText) findViewById(R.id.txt_ADDxxdz);
		txt_ADDName = (EditText) findViewById(R.id.txt_ADDName);
		txt_ADDPhone = (EditText) findViewById(R.id.txt_ADDPhone);

		but_shsave = (Button) findViewById(R.id.but_shsave);
		ch_shok = (CheckBox) findViewById(R.id.ch_shok);
		but_shsave.setOnClickListener(listener);
		re_ch = (RelativeLayout) findViewById(R.id.re_ch);
		sss = (View) findViewById(R.id.sss);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The bundle is dereferenced directly, so the launching intent must carry extras; a
		// missing stype key reads as 0 and keeps the new-address layout.
		stype = bundle.getInt("stype");
		if (stype == 1) {
			re_ch.setVisibility(View.VISIBLE);
			sss.setVisibility(View.VISIBLE);
			lin_shdelete.setVisibility(View.VISIBLE);
			address = bundle.getString("Address");
			phone = bundle.getString("PhoneNum");
			name = bundle.getString("UserName");
			id = bundle.getInt("ID");
			isde = bundle.getInt("IS");
			// Must run after the extras above are read, since it copies them into the form.
			setvi();
		}

		// The listener is registered after setvi, so the setChecked call there does not reach it;
		// that is why setvi also assigns ischeck itself.
		ch_shok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				System.out.println("是否选中----" + isChecked);
				ischeck = isChecked;
			}
		});

	}

	private void setvi() {
		txt_ADDxxdz.setText(address);
		txt_ADDName.setText(name);
		txt_ADDPhone.setText(phone);
		if (isde == 1) {
			ch_shok.setChecked(true);
			ischeck = true;
		}
	}

	private void titleBar() {
		((TextView) findViewById(R.id.txt_title)).setText("收货地址");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The save layout and the save button share one validate-then-save path; an exception from
	 * validation is only printed.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The delete request is sent only from the confirmation dialog's positive button.
			case R.id.lin_shdelete:
				logOut();
				break;
			case R.id.lin_shsave:
				try {
					if (IscheckEdit2()) {
						save(stype);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.but_shsave:
				try {
					if (IscheckEdit2()) {
						save(stype);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			}
		}
	};

	/**
	 * Sends the address id to the delete endpoint. A reply with resultCode 1 posts 612, any other
	 * or unparsable reply posts -200, and a null or empty reply posts -100. With no network
	 * nothing happens and no progress is shown.
	 */
	private void delete() {
		if (NetState.isAvilable(this)) {
			showProgress("加载中....");
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestUserAddressDTO request = new RequestUserAddressDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setId(id);
					String result = requestByPost(
							"http://app.service.example/yulu/deluaddr.do",
							encoder(request));
					if (result != null && !"".equals(result)) {
						ResponseUserAddressDTO obreponse = parserJson(result,
								ResponseUserAddressDTO.class);
						if (obreponse != null && obreponse.getResultCode() == 1) {
							Message message = new Message();
							message.what = 612;
							message.obj = obreponse;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(-200);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				}
			}).start();
		}
	}

	/**
	 * The form text is read on the UI thread before the worker starts, and the final UserAddress
	 * is handed to it, so the thread never touches views.
	 */
	private void save(int stype) {
		if (NetState.isAvilable(this)) {
			showProgress("加载中....");
			String ADDxxdz, ADDName, ADDPhone;
			ADDxxdz = txt_ADDxxdz.getText().toString();
			ADDName = txt_ADDName.getText().toString();
			ADDPhone = txt_ADDPhone.getText().toString();

			final UserAddress address = new UserAddress();
			address.setAddress(ADDxxdz);
			address.setUserName(ADDName);
			address.setPhoneNum(ADDPhone);
			address.setUserId(application.getUserId_2());
			address.setRegionId(application.getRegionId());
			// stype is sent as the address type; only in edit mode (1) are the default flag and id
			// set, so a new address keeps whatever UserAddress holds for them.
			address.setType(stype);
			if (stype == 1) {
				if (ischeck == true) {
					address.setIsDefault(1);
				} else {
					address.setIsDefault(0);
				}
				address.setId(id);
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestUserAddressDTO request = new RequestUserAddressDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setUaddr(address);
					String result = requestByPost("http://app.service.example/yulu/setUAddress.do",
							encoder(request));
					// An empty reply and a non-1 resultCode both post -100, so the user sees the
					// same network-error toast for either.
					if (result != null && !"".equals(result)) {
						ResponseUserAddressDTO obreponse = parserJson(result,
								ResponseUserAddressDTO.class);
						if (obreponse != null && obreponse.getResultCode() == 1) {
							Message message = new Message();
							message.what = 512;
							message.obj = obreponse;
							handler.sendMessage(message);
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				}
			}).start();
		}
	}

	/**
	 * Runs on the UI thread for the codes posted by the workers; every code, including unknown
	 * ones, ends by dismissing the progress dialog.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 512: {
			showMsg("保存成功！");
			Intent intent1 = new Intent();
			Bundle bundle = new Bundle();
			// The returned address is rebuilt from the trimmed form text rather than from the
			// server reply, and carries no type, userId or regionId; the caller reads it from the
			// "ADD" extra.
			UserAddress address = new UserAddress();
			address.setAddress(txt_ADDxxdz.getText().toString().trim());
			if (stype == 1) {
				if (ischeck == true) {
					address.setIsDefault(1);
				} else {
					address.setIsDefault(0);
				}
				address.setId(id);
			}
			address.setPhoneNum(txt_ADDPhone.getText().toString().trim());
			address.setUserName(txt_ADDName.getText().toString().trim());
			bundle.putSerializable("ADD", address);
			intent1.putExtras(bundle);
			// -1 equals Activity.RESULT_OK, so the caller sees a normal success with the edited
			// address.
			setResult(-1, intent1);
			finish();
		}
			break;
		case 612: {
			showMsg("删除成功！");
			Intent intent2 = new Intent();
			// The caller receives result code 201 with an empty intent after a deletion.
			setResult(201, intent2);
			finish();
		}
			break;
		case -100:
			showMsg("网络异常，请重试！");
			break;
		case -200:
			showMsg("删除失败，请重试！");
			break;
		}
		dissmissProgress();

	}

	/**
	 * Checks address, name and phone in that order and stops at the first problem with its own
	 * toast. For example, with address and name filled but the phone empty, it returns false with
	 * the empty-phone toast and never calls SmsUtils.isMobileNO.
	 */
	private boolean IscheckEdit2() throws Exception {
		String ADDxxdz, ADDName, ADDPhone;
		ADDxxdz = txt_ADDxxdz.getText().toString();
		ADDName = txt_ADDName.getText().toString();
		ADDPhone = txt_ADDPhone.getText().toString();
		if (ADDxxdz.equals("") || ADDxxdz == null) {
			showMsg("收货地址不能为空");
			return false;
		}
		if (ADDName.equals("") || ADDName == null) {
			showMsg("姓名不能为空");
			return false;
		}
		if (ADDPhone.equals("") || ADDPhone == null) {
			showMsg("手机号不能为空");
			return false;
		}
		if (!SmsUtils.isMobileNO(ADDPhone)) {
			showMsg("手机号有误请验证!");
			return false;
		}
		return true;
	}

	// 删除快递地址
	private void logOut() {
		// Cancelling only dismisses the dialog; confirming dismisses it first and then starts
		// delete.
		MyAlertDialog alertDialog = new MyAlertDialog(this);
		alertDialog.setMessage("确定要删除收货地址吗？");
		alertDialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
			public void OnClick(View view, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		alertDialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {
			public void OnClick(View view, AlertDialog dialog) {
				dialog.dismiss();
				delete();
			}
		});
		alertDialog.showAlertDialog();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics session covers only the time
		// this screen is in front.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
