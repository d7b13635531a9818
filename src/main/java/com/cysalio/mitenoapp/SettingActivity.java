/*
 * Shows a settings menu as a ListView built from a fixed list of labels, and routes each tap by
 * comparing the tapped row's text with those labels, either opening another activity or starting a
 * sign-in request. Sign-in posts to the server on a background thread, parses the reply and sends
 * message 4 or -4 to the handler. handleMessage then records the outcome and resets the shared
 * MyApplication.onceSign flag that gates repeat attempts. Logout asks for confirmation, then
 * clears stored user info, disconnects RongIM when connected and online, stops the alarm task and
 * returns to the login screen.
 */
package com.cysalio.mitenoapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cysalio.mitenoapp.dto.RequestUserDTO;
import com.cysalio.mitenoapp.dto.ResponseUserDTO;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyAlertDialog;
import com.cysalio.mitenoapp.mysetting.AccountActivity;
import com.cysalio.mitenoapp.mysetting.ChangePasswordActivity;
import com.cysalio.mitenoapp.mysetting.ChangePhoneActivity;
import com.cysalio.mitenoapp.mysetting.RemindActivity;
import com.cysalio.mitenoapp.mysetting.aboutus.AboutActivity;
import com.cysalio.mitenoapp.utils.service.TaskServiceAlarm;
import com.cysalio.mitenoapp.loginregin.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingActivity extends BaseActivity{
	private ListView listView;
	private SimpleAdapter adapter;
	private List<HashMap<String, Object>> list;
	
	private ImageView img_back;
	private Button btn_logout;
	/**
	 * Wraps logOut so that an exception thrown while building or showing the dialog is printed
	 * instead of propagated.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		
		public void onClick(View v) {
			try {
				logOut();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sett_detail_layout);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		btn_logout = (Button) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(listener);
		
		// The list must exist before prepareData fills it and before the adapter wraps it. Only
		// the "txt" key is ever put, so no value from the data is bound to item_img.
		list = new ArrayList<HashMap<String, Object>>();
		prepareData();
		listView = (ListView) findViewById(R.id.list_setting);
		adapter=new SimpleAdapter(this, list, R.layout.setting_listitem, new String[]{"txt", "img"}, new int[]{R.id.textView1,R.id.item_img});
		listView.setAdapter(adapter);
    	// Must run after setAdapter, because it reads the adapter back from the ListView and does
    	// nothing if it is null.
    	setListViewHeightBasedOnChildren(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Routing depends on the displayed text, so these labels must match the strings in
				// prepareData exactly. Any text that matches none of them shows a message asking
				// the user to choose again.
				TextView textView1 = (TextView) arg1.findViewById(R.id.textView1);
				String tagName=textView1.getText().toString();
				if ("我的账户".equals(tagName)) {
					Intent	intent_item1 = new Intent();
					intent_item1.setClass(SettingActivity.this, AccountActivity.class);
				   	startActivity(intent_item1);
				}
				else if ("消息设置".equals(tagName)) {
					Intent intent_item2 =new Intent();
					intent_item2 = new Intent(SettingActivity.this, RemindActivity.class);
					startActivity(intent_item2);
				}
				else if ("修改密码".equals(tagName)) {
					Intent intent_item3 =new Intent();
					intent_item3.setClass(SettingActivity.this, ChangePasswordActivity.class);
					startActivity(intent_item3);
				}
				else if ("更换手机号".equals(tagName)) {
					Intent intent_item5 =new Intent();
					intent_item5.setClass(SettingActivity.this, ChangePhoneActivity.class);
					startActivity(intent_item5);
				}
				else if ("信息完善".equals(tagName)) {
					Intent intent_item5 =new Intent();
					intent_item5.setClass(SettingActivity.this, WXXXActivity.class);
					startActivity(intent_item5);
				}
				else if ("登录签到".equals(tagName)) {
					// A request is sent only when the application reports not signed and onceSign
					// is still true. onceSign is cleared before the request, so a second tap while
					// it runs shows the already-signed message.
					if (!application.isSign()) {
						if (MyApplication.onceSign) {
							MyApplication.onceSign=false;
							userSignin();
							
						}else {
							showMsg("已经签到");
						}
					}else {
						showMsg("已经签到");
					}
				}
				else if ("意见反馈".equals(tagName)) {
					Intent intent_item6 =new Intent();
					intent_item6.setClass(SettingActivity.this, YJFKActivity.class);
					startActivity(intent_item6);
				}
				else if ("关于我们".equals(tagName)) {
					Intent intent_item7 =new Intent();
					intent_item7.setClass(SettingActivity.this, AboutActivity.class);
					startActivity(intent_item7);
				}else {
					showMsg("请重新选择！");					
				}
			}
		});
	}
	
	private void prepareData() {
		list.clear();
		// The array order sets the row order. Click handling matches on text, not position, so
		// reordering does not change the routing.
		String arrString[]={"我的账户","消息设置","修改密码","登录签到","更换手机号","意见反馈","关于我们"};
		for (int x = 0; x < arrString.length; x++) {
		 	HashMap<String, Object>map = new HashMap<String, Object>();
			map.put("txt", arrString[x]);
			list.add(map);
		}}
	/*
	 * 签到
	 * */
	private void userSignin() 
	{
		// The progress indicator shown here is dismissed in handleMessage for both outcomes.
		showProgress();
		new Thread(new Runnable() {
			public void run()
			{
				RequestUserDTO requestUserDTO=new RequestUserDTO();
				//向服务器传递签到所需参数
				requestUserDTO.setUser(application.getUser_2());
				requestUserDTO.setDeviceId(application.getDeviceId_2());
				requestUserDTO.setUserId(application.getUserId_2());
				//调用网络请求
				String json_2=requestByPost("http://app.example/yulu/sign.do", encoder(requestUserDTO));
				//解析json_2数据存储到ResponseUserDTO对象实体中
				ResponseUserDTO responseUserDTO=parserJson(json_2, ResponseUserDTO.class);
				//发送Handler消息
				if(responseUserDTO!=null&&responseUserDTO.getResultCode()==1){
					handler.sendEmptyMessage(4);
				}else{
					handler.sendEmptyMessage(-4);
				}
			}
		}).start();

	}
	@Override
	protected void handleMessage(Message msg) {
		// Success stores "isSign" and leaves onceSign false. Failure sets onceSign back to true so
		// the user can retry. Any other message code only dismisses the progress.
		if (msg.what==4) {
			preferences.edit().putBoolean("isSign", true).commit();
			MyApplication.onceSign=false;
			showMsg("签到成功，经验值增加10分！");
		}else if (msg.what==-4) {
			showMsg("签到失败！");
			MyApplication.onceSign=true;
		}
		dissmissProgress();
		
	}
	// 注销
	private void logOut() {
		final MyAlertDialog dialog = new MyAlertDialog(this);
		dialog.setMessage("确定要注销账户吗？");
		dialog.setOnNagativeClick(new MyAlertDialog.OnNagativeClick() {

			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.setOnPositiveClick(new MyAlertDialog.OnPositiveClick() {

			
			public void OnClick(View v, AlertDialog dialog) {
				dialog.dismiss();
				
				final SharedPreferences sp = getSharedPreferences(
						"userInfo", MODE_PRIVATE);
				// clear().commit() removes every key in "userInfo" and writes synchronously,
				// before the login screen starts.
				sp.edit().clear().commit();
				// 断开连接
				if (MyApplication.IsConnectRongClound) {
					// When offline, the disconnect is skipped and IsConnectRongClound stays true.
					if (NetState.isAvilable(SettingActivity.this)) {
						RongIM.getInstance().disconnect();
						MyApplication.IsConnectRongClound = false;
					}
					
				}
				TaskServiceAlarm.stopAlarmManager(SettingActivity.this);
				Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP is set before exitApplication is called on the
				// application object.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				application.exitApplication();
			}
		});
		dialog.showAlertDialog();
	}
	/**
	 * 根据ListView的adapter计算ListView的高度并设置
	 * 
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) { 
			return; 
		}
		int totalHeight = 0;
		int len=listAdapter.getCount();
		for (int i = 0; i <len; i++) { 
			View listItem = listAdapter.getView(i, null, listView);
			// Passing 0 for both specs measures each row unspecified, so it reports its natural
			// height.
			listItem.measure(0, 0); 
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The dividers sit between rows, so there are count minus 1 of them. For example, 7 rows
		// of 100px with 1px dividers give 700 + 6 = 706px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计页面打开数量
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		//友盟统计页面关闭数量
		MobclickAgent.onPause(this);
	}
}
