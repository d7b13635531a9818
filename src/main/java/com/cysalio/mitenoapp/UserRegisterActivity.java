/*
 * Drives a multi-step user registration screen. Submitting the form validates the fields and shows
 * a confirmation dialog. On confirm, a background request checks whether the ID number is on
 * record. The result picks the path: a user on record is sent a verification code at once;
 * otherwise a five-level cascading region picker must be completed first, fetching each level from
 * the server. Once the code-entry layout is shown, the final submit posts the registration and, on
 * success, moves to the login screen. Worker threads report back only through handler messages
 * with fixed codes, and they read fields the UI thread wrote just before each request.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.SpinnerAdapter_Name;
import com.cysalio.mitenoapp.adapter.SpinnerAdapter_shi;
import com.cysalio.mitenoapp.dto.CityBean;
import com.cysalio.mitenoapp.dto.RequestApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseApplicationPersonDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.entity.RegionInfo;
import com.cysalio.mitenoapp.entity.SysUser;
import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.cysalio.mitenoapp.mysetting.aboutus.ReadingActivity;
import com.cysalio.mitenoapp.utils.DomHelper;
import com.cysalio.mitenoapp.utils.IDCardGetsex;
import com.cysalio.mitenoapp.utils.IDCardValidate;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.utils.SmsUtils;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * @Description: 注 册
 */
public class UserRegisterActivity extends BaseActivity {
	/**
	 * Form inputs; edt_changereqUserCode sits in the verification layout and lets the invitation
	 * code be edited again before the final submit.
	 */
	private EditText txt_UserName, txt_CatiId, txt_LoginName, txt_password,
			txt_password_two,edt_changereqUserCode;
	private EditText verifiCode, edt_reqUserCode;
	private Button register_submit;
	private TextView txt_title, txt_reqUserCode, txt_reading;
	private ImageView img_back;
	private LinearLayout yanzhengma_layout, layout_address;
	/**
	 * Trimmed copies of the form values, filled by checkEdit2 and read later by the worker threads
	 * when they build requests.
	 */
	private String CatiId, LoginName, UserName, yqm, 
			password_two, password,reqUserCode;
	/**
	 * validCode is the SMS code typed at the final step; codeVillage is the region id of the
	 * chosen village, sent only for users not on record.
	 */
	private String validCode = "",codeVillage;
	private Spinner spi_province, spi_city, spi_street, spi_township,
			spi_village;
	private SpinnerAdapter_shi b_adapte, c_adapte, d_adapte, e_adapte;
	/**
	 * Display names of the chosen region at each level; concatenated in province-to-village order
	 * into str_address.
	 */
	private String a_province = "";
	private String b_city = "";
	private String c_street = "";
	private String d_township = "";
	private String e_village = "";
	/**
	 * regionId and gradeType hold the parameters of the next region request: the parent region's
	 * id and the level to fetch, 2 to 5.
	 */
	private String str_address, regionId;
	/**
	 * Backing lists for the city, street, township and village spinners; the adapters wrap these
	 * same list objects, so they are cleared and refilled in place rather than replaced.
	 */
	private List<RegionInfo> list_2, list_3, list_4, list_5;
	private int gradeType;
	/**
	 * Same province beans and order as the province adapter's list; the province listener looks up
	 * the selection here by position.
	 */
	private List<CityBean> pause_list;
	/**
	 * The c/d/e flags are set once the list above a level has loaded, and they guard listeners
	 * that index into those lists. zaidang records the server's isCreateCard answer; it defaults
	 * to true and decides back navigation and whether the address goes into the registration.
	 */
	private boolean c_true = false, d_true = false, e_true = false,zaidang=true;
	// 阅读 复选框
	private CheckBox cb_ok;

	/**
	 * Binds the form views and click handlers. The spinners and the address-submit button are only
	 * looked up later in selectAddress, and the code-entry views later in initViewUIinstance.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_detail_layout);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("用户注册");
		txt_UserName = (EditText) findViewById(R.id.txt_UserName);
		txt_CatiId = (EditText) findViewById(R.id.txt_CatiId);
		txt_LoginName = (EditText) findViewById(R.id.txt_LoginName);
		txt_password = (EditText) findViewById(R.id.txt_password);
		txt_reqUserCode = (TextView) findViewById(R.id.txt_register_reqUserCode);
		txt_reqUserCode.setOnClickListener(listener);
		edt_reqUserCode = (EditText) findViewById(R.id.edt_register_reqUserCode);
		edt_changereqUserCode=(EditText)findViewById(R.id.edt_register_changereqUserCode);
		txt_password_two = (EditText) findViewById(R.id.txt_password_two);
		register_submit = (Button) findViewById(R.id.but_submit);
		txt_reading = (TextView) findViewById(R.id.txt_reading);
		cb_ok = (CheckBox) findViewById(R.id.cb_ok);
		cb_ok.setOnClickListener(listener);
		img_back = (ImageView) findViewById(R.id.img_back);
		yanzhengma_layout = (LinearLayout) findViewById(R.id.yanzhengma_layout);
		layout_address = (LinearLayout) findViewById(R.id.layout_address);

		img_back.setOnClickListener(listener);
		register_submit.setOnClickListener(listener);
		txt_reading.setOnClickListener(listener);

	}

	// 处理消息
	@Override
	protected void handleMessage(Message msg) {
		// Runs for every message, so any reply re-enables submit (disabled by getValidCode) and
		// hides the progress dialog before the case is handled.
		register_submit.setEnabled(true);

		dissmissProgress();
		// 100 comes from register after the server accepted the user and credentials were saved.
		if (msg.what == 100) {
			showMsg("注册成功，可以登陆！");
			try {
				Intent intent = new Intent(UserRegisterActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msg.what == -200) {
			if (msg.obj == null) {
				showMsg("网络故障请稍后");
			} else {
				showMsg("" + msg.obj);
			}
		} else if (msg.what == -300) {
			showMsg("网络异常！请稍后！");
		} else if (msg.what == 400) {
			// 显示验证码输入界面
			initViewUIinstance();
			if (layout_address.getVisibility() == View.VISIBLE) {
				layout_address.setVisibility(View.GONE);
			}

		} else if (msg.what == 401) {
			// 获取验证码失败
			if (msg.obj != null) {
				errorDialog(""+msg.obj.toString());
			} else {
				if("null".equals(msg.obj)){
					showMsg("网络故障请稍后");
				}else{
					errorDialog("--"+msg.obj);
				}
			}
		} else if (msg.what == 402) {
			errorDialog("网络异常！请稍后再试！");
		}  else if (msg.what == 44) {//地址返回之后处理
			if (msg.obj != null) {
				if (msg.obj instanceof ResponseApplicationPersonDTO) {
					ResponseApplicationPersonDTO resoponse = (ResponseApplicationPersonDTO) msg.obj;

					if (resoponse.getGradeType() == 2) {
						list_2.clear();
						list_2.addAll(resoponse.getRegionInfoList());
						spi_city.setEnabled(true);
						c_true = true;
						b_adapte.notifyDataSetChanged();
					} else if (resoponse.getGradeType() == 3) {
						list_3.clear();
						list_3.addAll(resoponse.getRegionInfoList());
						spi_street.setEnabled(true);
						d_true = true;
						c_adapte.notifyDataSetChanged();
					} else if (resoponse.getGradeType() == 4) {
						list_4.clear();
						list_4.addAll(resoponse.getRegionInfoList());
						// With no townships returned, the township spinner stays disabled and
						// e_true stays unset.
						if (list_4.size() == 0) {

						} else {
							spi_township.setEnabled(true);
							e_true = true;
						}

						d_adapte.notifyDataSetChanged();
					} else if (resoponse.getGradeType() == 5) {
						list_5.clear();
						spi_village.setEnabled(true);
						list_5.addAll(resoponse.getRegionInfoList());
						e_adapte.notifyDataSetChanged();
					}
				}
			}
		} else if (msg.what == 45) {
			if (msg.obj != null && msg.obj instanceof ResponseApplicationPersonDTO) {
				ResponseApplicationPersonDTO resoponse = (ResponseApplicationPersonDTO) msg.obj;
				showMsg(resoponse.getMessage().toString());
			} else {
				showMsg("未知错误!请重试");
			}
		} else if(msg.what==666){
			if(msg.obj instanceof ResponseUserDTO){
				ResponseUserDTO responseUserDTO=(ResponseUserDTO) msg.obj;
				if(responseUserDTO.isCreateCard()){
					zaidang=true;
					getValidCode();
				}else{
					zaidang=false;
					selectAddress();
				}
			}
		}else
			showMsg("网络异常,注册失败,请重新注册！");
	}

	// 验证用户是否在档
	private void isCreate() {
		// Without a network nothing is sent and no message is shown. The worker sends only the ID
		// number; a resultCode other than 1 maps to 402 and an empty reply maps to -300.
		if (NetState.isAvilable(UserRegisterActivity.this)) {
			showProgress("正在验证用户是否在档...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestUserDTO requestUserDTO=new RequestUserDTO();
					requestUserDTO.setDeviceId(application.getDeviceId_2());
					requestUserDTO.setUserId(application.getUserId_2());
					SysUser user=new SysUser();
					user.setIdkey(CatiId);
					requestUserDTO.setUser(user);
					String result=requestByPost("http://app.example/api/isCreate.do", encoder(requestUserDTO));
					if(!"".equals(result)&&result!=null){
						ResponseUserDTO responseUserDTO=parserJson(result, ResponseUserDTO.class);
						if(responseUserDTO.getResultCode()==1){
							Message message=new Message();
							message.obj=responseUserDTO;
							message.what=666;
							handler.sendMessage(message);
						}else{
							handler.sendEmptyMessage(402);
						}
					}else{
						handler.sendEmptyMessage(-300);
					}
				}
				
			}).start();
		}
	}
	// 获取验证码
	private void getValidCode() {
		register_submit.setEnabled(false);
		if (NetState.isAvilable(UserRegisterActivity.this)) {
			try {
				showProgress("正在验证，请耐心等待...");
				new Thread(new Runnable() {

					@Override
					public void run() {
						RequestUserDTO requestUserDTO = new RequestUserDTO();
						requestUserDTO.setDeviceId(application.getDeviceId_2());
						requestUserDTO.setUserId(application.getUserId_2());
						requestUserDTO.setTel(LoginName);
						SysUser user = new SysUser();
						user.setLoginname(LoginName);
						user.setPassword(password);
						user.setUsername(UserName);
						user.setIdkey(CatiId);
						requestUserDTO.setUser(user);
						HashMap<String, String> param = new HashMap<String, String>();
						param.put("jsonData", encoder(requestUserDTO));
						String result = requestByPost(
								"http://app.example/api/sendValidCode.do", param);

						if (result != null && !"".equals(result)) {
							ResponseUserDTO responseUserDTO = parserJson(
									result, ResponseUserDTO.class);
							if (responseUserDTO.getResultCode() == 1) {

								handler.sendEmptyMessage(400);

							} else {
								String string = responseUserDTO.getError();
								Message msg = new Message();
								msg.what = 401;
								msg.obj = string;
								handler.sendMessage(msg);
							}
						} else {
							handler.sendEmptyMessage(402);
						}

					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 初始化验证码对话框视图实例
	private void initViewUIinstance() {
		yanzhengma_layout.setVisibility(View.VISIBLE);
		verifiCode = (EditText) findViewById(R.id.txt_validCode);
		edt_changereqUserCode.setText(""+reqUserCode);
		TextView txtPhone = (TextView) findViewById(R.id.txt_registerphone);
		txtPhone.setText(LoginName);
		Button oks = (Button) findViewById(R.id.but_submit_register);
		oks.setOnClickListener(listener);
	}

	// 注册
	private void register() {
		if (NetState.isAvilable(UserRegisterActivity.this)) {
			try {
				if (checkEdit2()) {
					showProgress("正在注册，请耐心等待...");
					new Thread(new Runnable() {

						@Override
						public void run() {
							RequestUserDTO requestUserDTO = new RequestUserDTO();
							requestUserDTO.setDeviceId(application
									.getDeviceId_2());
							requestUserDTO.setUserId(application.getUserId_2());
							requestUserDTO.setValidCode(validCode);
							SysUser user = new SysUser();
							user.setLoginname(LoginName);
							user.setPassword(password);
							user.setReqUserCode(reqUserCode);
							user.setUsername(UserName);
							user.setIdkey(CatiId);
							user.setSex(IDCardGetsex.getSexint(CatiId));
							requestUserDTO.setUser(user);
							if(!zaidang){
								user.setUnitaddr(str_address);
								user.setRegionid(codeVillage);
								
							}
							HashMap<String, String> param = new HashMap<String, String>();
							param.put("jsonData", encoder(requestUserDTO));
							String result = requestByPost(
									"http://app.example/api/register.do", param);
							if (result != null
									&& !"".equals(result)) {
								Log.i("TT", result);
								ResponseUserDTO responseUserDTO = decoder(
										result, ResponseUserDTO.class);
								// On success, the login name and password are saved under two
								// pairs of keys before the success message is sent.
								if (responseUserDTO.getResultCode() == 1) {
									SharedPreferences.Editor editor = preferences.edit();
									editor.putString("UserName", LoginName);
									editor.putString("passWord", password);
									editor.putString("USERNAME", LoginName);
									editor.putString("PASSWORD", password);
									editor.commit();
									handler.sendEmptyMessage(100);
								} else {
									String string = responseUserDTO.getError();
									Message msg = new Message();
									msg.what = -200;
									msg.obj = string;
									handler.sendMessage(msg);
								}
							} else {
								handler.sendEmptyMessage(402);
							}
						}
					}).start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 检查edt
	private boolean checkEdit2() throws Exception {
		UserName = txt_UserName.getText().toString().trim();
		int Nameleng = UserName.length();
		password_two = txt_password_two.getText().toString().trim();
		CatiId = txt_CatiId.getText().toString().trim();
		LoginName = txt_LoginName.getText().toString().trim();
		password = txt_password.getText().toString().trim();

		if ("".equals(UserName)) {
			txt_UserName.requestFocus();
			setTextError(txt_UserName, "本人姓名不能为空!");
		} else if (Nameleng > 17) {
			showMsg("本人姓名有限,请检查！");
		} else if (!"success".equals(IDCardValidate.IDCardValidate(CatiId))) {
			txt_CatiId.requestFocus();
			setTextError(txt_CatiId, "身份证号有误请验证!");
		}
		else if (LoginName.equals("")) {
			showMsg("手机号不能为空");
		} else if (!SmsUtils.isMobileNO(LoginName)) {
			txt_LoginName.requestFocus();
			setTextError(txt_LoginName, "手机号有误请验证!");
		}

		else if (txt_password.getText().toString().trim().equals("")) {
			showMsg("密码不能为空");
		} else if ("".equals(password_two)) {
			showMsg("密码不能为空");

		} else if ("".equals(CatiId)) {
			showMsg("请填写证件信息！");
		}

		else if (!password.equals(password_two)) {
			showMsg("两次密码输入不一致");
		} else {
			if (cb_ok.isChecked()) {
				return true;
			} else {
				showMsg("请阅读注册协议");
			}

		}
		return false;
	}

	// 控件点击事件
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				// 友盟统计 =》返回
				MobclickAgent.onEvent(UserRegisterActivity.this, "1060");

				// Back walks back one step. On record, it hides the code layout or closes the
				// screen. Not on record, it goes from code entry to address picker, then from
				// address picker to the form, then closes.
				if(zaidang){
					// 友盟统计 =》在档返回
					MobclickAgent.onEvent(UserRegisterActivity.this, "1061");
					if (yanzhengma_layout.getVisibility() == View.GONE) {
						finish();
					} else {
						yanzhengma_layout.setVisibility(View.GONE);
					}
				}else{
					// 友盟统计 =》不在档返回
					MobclickAgent.onEvent(UserRegisterActivity.this, "1062");
					if (yanzhengma_layout.getVisibility() == View.VISIBLE) {
						yanzhengma_layout.setVisibility(View.GONE);
						layout_address.setVisibility(View.VISIBLE);
					}else if(layout_address.getVisibility()==View.VISIBLE){
						layout_address.setVisibility(View.GONE);
					}else{
						finish();
					}
					
				}

				break;
			// Validates, then asks the user to confirm phone, ID and optional invitation code.
			// Only the positive button starts isCreate; an empty invitation code is stored as "".
			case R.id.but_submit:
				// 友盟统计 =》注册提交
				MobclickAgent.onEvent(UserRegisterActivity.this, "1063");
				try {
					if (checkEdit2()) {
						reqUserCode = edt_reqUserCode.getText().toString();
						String validate_word;
						if (!TextUtils.isEmpty(reqUserCode)) {
							validate_word = "身份证号:" + CatiId + "\n" + "邀请码:"
									+ reqUserCode;
						} else {
							reqUserCode = "";
							validate_word = "身份证号:" + CatiId + "\n";
						}

						MyAlertDialog dialog = new MyAlertDialog(
								UserRegisterActivity.this);
						dialog.setMessage("手机号码:" + LoginName + "\n"
								+ validate_word);
						dialog.setTitle("  信息确认  ");
						dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
							@Override
							public void OnClick(View v, AlertDialog dialog) {
								// 友盟统计（按是否填写邀请码区分）
								if (TextUtils.isEmpty(reqUserCode)) {
									MobclickAgent.onEvent(
											UserRegisterActivity.this, "1066");
								} else {
									MobclickAgent.onEvent(
											UserRegisterActivity.this, "1068");
								}
								dialog.dismiss();
							}
						});
						dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

							@Override
							public void OnClick(View v, AlertDialog dialog) {
								// 友盟统计（按是否填写邀请码区分）
								if (TextUtils.isEmpty(reqUserCode)) {
									MobclickAgent.onEvent(
											UserRegisterActivity.this, "1065");
								} else {
									MobclickAgent.onEvent(
											UserRegisterActivity.this, "1067");
								}
								isCreate();
								dialog.dismiss();
								
							}
						});
						dialog.showAlertDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Final step: reads the SMS code and the possibly edited invitation code, then posts
			// the registration unless the code is empty.
			case R.id.but_submit_register:
				validCode = verifiCode.getText().toString().trim();
				reqUserCode = edt_changereqUserCode.getText().toString().trim()+"";
				if (validCode == null || validCode.equals("")) {
					errorDialog("请输入短信验证码,便于完成注册！");
				} else {
					register();
				}
				break;
			case R.id.txt_register_reqUserCode:
				UserRegisterActivity.super.showMsg("填写邀请码可以为好友增添积分！");

				break;
			case R.id.cb_ok:

				if (!cb_ok.isChecked()) {
					UserRegisterActivity.this.showMsg("请阅读注册协议！");
				}

				break;
			case R.id.txt_reading:
				Intent intent = new Intent(UserRegisterActivity.this,
						ReadingActivity.class);
				startActivity(intent);

				break;
			// Builds the address from the five names. Township and village must both be chosen.
			// For example, province "A", city "B", street "C", township "D" with no village gives
			// "ABCD" and is rejected.
			case R.id.but_submit_address:
				str_address = a_province + b_city + c_street + d_township
						+ e_village;
				if (str_address.trim().equals("") || "".equals(e_village.trim())||e_village==null||"".equals(d_township.trim())) {
					showMsg("所在村地址为空,不能进行注册！");
				} else {
					// 确认手机号后获取验证码
					MyAlertDialog dialog = new MyAlertDialog(
							UserRegisterActivity.this);
					dialog.setMessage("我们将发送验证码短信到：\n\r\t +86 "
							+ txt_LoginName.getText().toString() + "\n请注意查收短信验证码！");
					dialog.setTitle("确认手机号码");
					dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {
						@Override
						public void OnClick(View v, AlertDialog dialog) {
							dialog.dismiss();
						}
					});
					dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

						@Override
						public void OnClick(View v, AlertDialog dialog) {
							// Requests the SMS code only after the user confirms the phone number
							// shown.
							getValidCode();
							dialog.dismiss();
						}
					});
					dialog.showAlertDialog();
				}
				break;

			}

		}
	};

	/**
	 * Hardware back hides the code-entry layout and consumes the key when it is visible. Otherwise
	 * it defers to the default behavior, which does not step back through the address picker the
	 * way img_back does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (yanzhengma_layout.getVisibility() == View.VISIBLE) {
				yanzhengma_layout.setVisibility(View.GONE);
			} else {
				return super.onKeyDown(keyCode, event);
			}
			break;

		default:
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	/**
	 * Modal error dialog; it cannot be cancelled and is closed only by its confirm button.
	 */
	private void errorDialog(String str){
		new AlertDialog.Builder(this).setMessage(str)
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).setCancelable(false).show();
	}
	
	

	// 选择详细地址
	private void selectAddress() {
		MobclickAgent.onEvent(UserRegisterActivity.this, "1064");
		layout_address.setVisibility(View.VISIBLE);
		Button button_address = (Button) findViewById(R.id.but_submit_address);
		button_address.setOnClickListener(listener);
		
		spi_province = (Spinner) findViewById(R.id.spinner1);
		spi_city = (Spinner) findViewById(R.id.spinner2);
		spi_street = (Spinner) findViewById(R.id.spinner3);
		spi_township = (Spinner) findViewById(R.id.spinner4);
		spi_village = (Spinner) findViewById(R.id.spinner5);

		Document domStr = DomHelper.getDocuementFromAssets(this, "city.xml");
		// Spinner 地址名
		List<CityBean> persons = new ArrayList<CityBean>();
		pause_list = new ArrayList<CityBean>();
		// A null document leaves both province lists empty.
		if (domStr != null && !"".equals(domStr)) {
			persons.clear();
			List<Node> nodes = DomHelper.getNodes(domStr, "//root/item");
			for (Node node : nodes) {
				CityBean bean = new CityBean();
				Element element = (Element) node;
				bean.setName(element.attributeValue("name"));
				bean.setCode(element.attributeValue("code"));
				persons.add(bean);
				pause_list.add(bean);
			}
		}
		SpinnerAdapter_Name adapter = new SpinnerAdapter_Name(this, persons);
		spi_province.setAdapter(adapter);

		list_2 = new ArrayList<RegionInfo>();
		list_3 = new ArrayList<RegionInfo>();
		list_4 = new ArrayList<RegionInfo>();
		list_5 = new ArrayList<RegionInfo>();
		b_adapte = new SpinnerAdapter_shi(UserRegisterActivity.this, list_2);
		c_adapte = new SpinnerAdapter_shi(UserRegisterActivity.this, list_3);
		d_adapte = new SpinnerAdapter_shi(UserRegisterActivity.this, list_4);
		e_adapte = new SpinnerAdapter_shi(UserRegisterActivity.this, list_5);
		spi_city.setAdapter(b_adapte);
		spi_street.setAdapter(c_adapte);
		spi_township.setAdapter(d_adapte);
		spi_village.setAdapter(e_adapte);

		spi_city.setEnabled(false);
		spi_street.setEnabled(false);
		spi_township.setEnabled(false);
		spi_village.setEnabled(false);

		spi_province
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						b_city = "";
						c_street = "";
						d_township = "";
						e_village = "";
						list_2.clear();
						list_3.clear();
						list_4.clear();
						list_5.clear();
						b_adapte.notifyDataSetChanged();
						c_adapte.notifyDataSetChanged();
						d_adapte.notifyDataSetChanged();
						e_adapte.notifyDataSetChanged();

						String name = pause_list.get(position).getName();
						a_province = name;
						String code = pause_list.get(position).getCode();
						// A fixed code is rejected with a prompt instead of a request; any other
						// code, unless named "请选择省份", triggers a fetch of level 2.
						if (code.equals("0101010101")) {
							showMsg("请点击列表选择省份");
						} else if (code != null
								&& code != "0101010101"
								&& !name.equals("请选择省份")) {
							regionId = code;
							gradeType = 2;
							requestAddresData();
						} else {
							showMsg("请重新选择");
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		spi_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {

						c_street = "";
						d_township = "";
						e_village = "";

						list_3.clear();
						list_4.clear();
						list_5.clear();
						c_adapte.notifyDataSetChanged();
						d_adapte.notifyDataSetChanged();
						e_adapte.notifyDataSetChanged();
						// list_2 is indexed directly, so this relies on the selection coming from
						// the city list that is currently loaded.
						String name = list_2.get(position).getCaption();
						b_city = name;
						String b_code = list_2.get(position).getRegionId();
						if (b_code != null) {
							regionId = b_code;
							gradeType = 3;
							requestAddresData();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		spi_street.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						e_village = "";
						d_township = "";

						list_4.clear();
						list_5.clear();
						d_adapte.notifyDataSetChanged();
						e_adapte.notifyDataSetChanged();

						// c_true is set once a city list has arrived, so street positions are read
						// only after list_3 can have been filled.
						if (c_true) {
							String name = list_3.get(position).getCaption();
							c_street = name;
							String c_code = list_3.get(position).getRegionId();
							if (c_code != null) {
								regionId = c_code;
								gradeType = 4;
								requestAddresData();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		spi_township.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						e_village = "";
						list_5.clear();
						e_adapte.notifyDataSetChanged();
						if (d_true) {
							String name = list_4.get(position).getCaption();
							d_township = name;
							String d_code = list_4.get(position).getRegionId();
							if (d_code != null) {
								regionId = d_code;
								gradeType = 5;
								requestAddresData();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		spi_village.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Records the village name (or "" when it has none) and its region id; the
						// id becomes the registration's regionid.
						if (e_true) {
							String name = list_5.get(position).getCaption();
							if(name == null){
								e_village="";
							}else {
								e_village = name;
							}
							codeVillage=list_5.get(position).getRegionId();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

	}

	/**
	 * The worker reads regionId and gradeType when it runs and posts them to the region service. A
	 * reply with resultCode 1 goes out as 44 when it carries no message, or 45 when it does. Any
	 * other reply, or one that failed to parse, sends -1.
	 */
	private void requestAddresData() {
		if (NetState.isAvilable(UserRegisterActivity.this)) {
			showProgress("正在处理数据...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestApplicationPersonDTO request = new RequestApplicationPersonDTO();
					request.setRegionId(regionId);
					request.setGradeType(gradeType);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					String result = requestByPost(
							"http://app.example/api/getRegion.do", param);
					ResponseApplicationPersonDTO response = parserJson(result,
							ResponseApplicationPersonDTO.class);
					if (response != null && response.getResultCode() == 1) {
						if (response.getMessage() == null) {
							Message mesge = Message.obtain();
							mesge.obj = response;
							mesge.what = 44;
							handler.sendMessage(mesge);
						} else {
							Message mesge = Message.obtain();
							mesge.obj = response;
							mesge.what = 45;
							handler.sendMessage(mesge);
						}
					} else {
						handler.sendEmptyMessage(-1);
					}
				}
			}).start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking is paired with onPause so the screen's time is counted.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


}
