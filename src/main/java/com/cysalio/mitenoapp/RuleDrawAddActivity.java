/*
 * Edits the delivery address for a prize. On opening, it fetches any saved address from the server
 * and fills the three fields; the confirm button validates the input and posts it back. Both
 * requests run on worker threads that encode a RequestLotteryDTO as the jsonData parameter and
 * report to handler with codes 100, 200, 0 or -100. The aid of a fetched address is kept in addId
 * and sent with the save.
 */
package com.cysalio.mitenoapp;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestLotteryDTO;
import com.cysalio.mitenoapp.dto.ResponseLotteryDTO;
import com.cysalio.mitenoapp.entity.LottAddress;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;

import java.util.HashMap;

public class RuleDrawAddActivity extends BaseActivity {
	private Button but_addAddress;
	private ImageView img_back, img_user, img_liftsearch;
	private TextView txt_title;
	/**
	 * Stays 0, the int default, until a fetch succeeds; save always sends it as the aid.
	 */
	private int addId;// 收货地址的ID
	private LottAddress address;
	private EditText txt_ruleAddr, edit_ruleName, edit_rulePhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ruledraw_add_layout_detail);
		initViews();
	}

	private void initViews() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("收货地址");
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_user = (ImageView) findViewById(R.id.img_user);
		img_user.setVisibility(View.GONE);
		img_liftsearch = (ImageView) findViewById(R.id.img_liftsearch);
		img_liftsearch.setVisibility(View.GONE);
		img_back.setOnClickListener(listener);
		but_addAddress = (Button) findViewById(R.id.but_addAddress);
		but_addAddress.setOnClickListener(listener);
		edit_ruleName = (EditText) findViewById(R.id.edit_ruleName);
		edit_rulePhone = (EditText) findViewById(R.id.edit_rulePhone);
		txt_ruleAddr = (EditText) findViewById(R.id.txt_ruleAddr);
		// When offline the fetch is skipped, so the fields stay empty and addId remains 0.
		if (NetState.isAvilable(this)) {
			init();// 获取已保存的收货地址
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.but_addAddress:// 确认
				try {
					// save runs only after IscheckEdit2 returns true; any exception from
					// validation or save is printed and the tap does nothing more.
					if (IscheckEdit2()) {
						save(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case R.id.img_back:// 返回
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 获取收货地址
	 */
	private void init() {
		if (NetState.isAvilable(this)) {
			showProgress();
			new Thread(new Runnable() {
				public void run() {
					RequestLotteryDTO request = new RequestLotteryDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setLoginname(application.getLoginName());
					HashMap<String, String> param = new HashMap<String, String>();
					// Only the device id, user id and login name are sent, as JSON in the single
					// jsonData form field.
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String url = "http://app.example/yulu/recaddress.do";
						String result = requestByPost(url, param);
						System.out.println("resulr--" + result);
						if (result != null && !"".equals(result)) {
							ResponseLotteryDTO dto = decoder(result,
									ResponseLotteryDTO.class);
							// A result code other than 1 posts 0, which handleMessage leaves to
							// its default branch, so the screen stays open with empty fields; an
							// empty reply or an exception posts -100 and closes the screen.
							if (dto.getResultCode() == 1) {
								Message mesge = new Message();
								mesge.obj = dto;
								mesge.what = 100;
								handler.sendMessage(mesge);
							} else {
								handler.sendEmptyMessage(0);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-100);
					}
				};
			}).start();
		}
	}

	/**
	 * -100 shows a network error and closes, 100 fills the fields from the DTO's lottaddress, and
	 * 200 confirms the save and closes. The progress dialog is dismissed for every code, including
	 * 0.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -100:// 网络异常
			showMsg("网络异常,请重试！");
			finish();
			break;
		case 100:// 请求成功
			// 填充收货地址
			if (msg.obj != null && msg.obj instanceof ResponseLotteryDTO) {
				ResponseLotteryDTO responseEntertainmentDTO = (ResponseLotteryDTO) msg.obj;
				// Storing the aid here lets the next save send it along with the edited fields.
				addId = responseEntertainmentDTO.getLottaddress().getAid();
				txt_ruleAddr.setText(responseEntertainmentDTO.getLottaddress()
						.getAddress());
				edit_ruleName.setText(responseEntertainmentDTO.getLottaddress()
						.getUsername());
				edit_rulePhone.setText(responseEntertainmentDTO.getLottaddress()
						.getTelphone());
			}
			break;

		case 200:
			showMsg("保存成功！");
			finish();
			break;
		default:
			break;
		}
		dissmissProgress();
	}

	/**
	 * 保存输入地址
	 */
	private void save(int stype) {
		if (NetState.isAvilable(this)) {
			showProgress("加载中....");
			// The field values are read on the UI thread before the worker starts, because views
			// must not be touched from a background thread.
			final String ADDxxdz = txt_ruleAddr.getText().toString();// 详细地址
			final String ADDName = edit_ruleName.getText().toString();// 名字
			final String ADDPhone = edit_rulePhone.getText().toString();// 手机

			final LottAddress lottAddress = new LottAddress();
			lottAddress.setAddress(ADDxxdz);
			lottAddress.setUsername(ADDName);
			lottAddress.setTelphone(ADDPhone);
			lottAddress.setUserId(this.application.getUserId_2());
			lottAddress.setAid(addId);
			new Thread(new Runnable() {
				public void run() {
					RequestLotteryDTO request = new RequestLotteryDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setLoginname(application.getLoginName());
					request.setLottaddress(lottAddress);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					String url = "http://app.example/yulu/addrecaddress.do";

					try {
						String result = requestByPost(url, param);
						System.out.println("resulr--" + result);
						if (result != null && !"".equals(result)) {
							ResponseLotteryDTO dto = decoder(result,
									ResponseLotteryDTO.class);
							// Only resultCode 1 posts 200, which shows the success message and
							// closes the screen.
							if (dto.getResultCode() == 1) {
								handler.sendEmptyMessage(200);
							} // 返回结果为1表示保存成功
						} else {
							handler.sendEmptyMessage(-100);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-100);
					}
				};
			}).start();
		}
	}

	/**
	 * 表单是否验证
	 * 
	 * @return
	 * @throws Exception
	 */
	private boolean IscheckEdit2() throws Exception {
		// Checks the address, name and phone in that order and shows a message for the first empty
		// one; a non-empty phone must also pass SmsUtils.isMobileNO. For example, with the address
		// and name filled but the phone empty, it shows the phone message and returns false.
		final String ADDxxdz = txt_ruleAddr.getText().toString();// 详细地址
		final String ADDName = edit_ruleName.getText().toString();// 名字
		final String ADDPhone = edit_rulePhone.getText().toString();// 手机
		if (ADDxxdz.equals("") || ADDxxdz == null) {
			showMsg("收货地址不能为空");
		} else {
			if (ADDName.equals("") || ADDName == null) {
				showMsg("姓名不能为空");
			} else {
				if (ADDPhone.equals("") || ADDPhone == null) {
					showMsg("手机号不能为空");
				} else {
					if (SmsUtils.isMobileNO(ADDPhone)) {
						return true;
					} else {
						showMsg("手机号有误请验证!");
					}

				}
			}
		}
		return false;
	}
}
