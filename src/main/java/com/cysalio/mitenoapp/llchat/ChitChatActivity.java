/*
 * Shows a list of contacts for a region, fetched from a server on a background thread. onCreate
 * reads the region from the launching Intent, starts initDate with that region or a fixed default
 * ID, and builds the list. The worker thread reports back through handler with codes 44, 45 or
 * -11, which handleMessage turns into list rows and a totals line, or a message through showMsg.
 * Tapping a row opens ManageInteraInfoActivity with the chosen Contacts.
 */
package com.cysalio.mitenoapp.llchat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.ChitChatAdapter;
import com.cysalio.mitenoapp.dto.RequestYuluFundsDTO;
import com.cysalio.mitenoapp.dto.ResponseYuluFundsDTO;
import com.cysalio.mitenoapp.entity.Contacts;
import com.cysalio.mitenoapp.llchat.nbjl.ManageInteraInfoActivity;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * <p>
 * Title:ChitChatActivity.java
 * </p>
 * <p>
 * Description:内部交际
 * </p>
 */
public class ChitChatActivity extends BaseActivity {

	private TextView chit_selectadd, chit_bottom;
	private ListView listview;
	private ChitChatAdapter chitAdapter;
	private List<Contacts> infos;
	private Bundle bundle;
	private String addnaem, addcode, addID;// 地址名，编号、ID
	private int mlevels;// 管理内容的级别
	private String Strlevels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chitchat_detail_layout);
		// initTitleBar must run first because it assigns chit_selectadd and chit_bottom, which are
		// used just below and in handleMessage.
		initTitleBar();
		bundle = getIntent().getExtras();
		addnaem = bundle.getString("AddressName");
		if (TextUtils.isEmpty(addnaem)) {
			addnaem = "国家";
		}
		addcode = bundle.getString("AddressCode");
		addID = bundle.getString("StrReagID");
		System.out.println(addnaem + "-3---" + addcode + "--3-" + addID);
		// Without a region ID the screen shows the country label and requests with the fixed ID
		// "999999999999". Otherwise it shows the passed address name, which falls back to the
		// country label when it is empty.
		if (TextUtils.isEmpty(addID)) {
			chit_selectadd.setText("国家");
			initDate("999999999999");
		} else {
			chit_selectadd.setText("地区:" + addnaem);
			initDate(addID);
		}
		initlist();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The clicked Contacts is passed on as a Serializable extra under "miContact".
				Contacts con = (Contacts) parent.getItemAtPosition(position);
				System.out.println("con----" + con.toString());
				Intent intent = new Intent(ChitChatActivity.this,
						ManageInteraInfoActivity.class);
				Bundle _bundle = new Bundle();
				_bundle.putSerializable("miContact", con);
				intent.putExtras(_bundle);
				startActivity(intent);

			}
		});

	}

	/**
	 * 网络数据加载
	 */
	private void initDate(final String regionID) {
		// With no network nothing is requested, no message is sent, and the list stays empty.
		if (!NetState.isAvilable(this)) {
			return;
		}

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				RequestYuluFundsDTO dto = new RequestYuluFundsDTO();
				dto.setDeviceId(application.getDeviceId_2());
				dto.setUserId(application.getUserId_2());
				dto.setRegionId(regionID);
				System.out.println("regionID---" + regionID);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("jsonData", encoder(dto));
				String json = requestByPost("http://app.example/yulu/searchContacts.do",
						params);
				System.out.println("管理员result---" + json);
				if (json != null && !"".equals(json)) {
					ResponseYuluFundsDTO info = parserJson(json,
							ResponseYuluFundsDTO.class);
					// Code 44 carries the parsed response and 45 the server's message text when
					// one is present. -11 covers an empty reply, an unparsed one, or a result code
					// other than 1.
					if ("".equals(info) || info == null) {
						handler.sendEmptyMessage(-11);
					} else {
						if (info.getResultCode() == 1) {
							Message msg = android.os.Message.obtain();
							if (info.getMessage() != null) {
								msg.obj = info.getMessage();
								msg.what = 45;
							} else {
								msg.obj = info;
								msg.what = 44;
							}
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-11);
						}
					}
				} else {
					handler.sendEmptyMessage(-11);
				}
			}
		});
		thread.start();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseYuluFundsDTO) {
				ResponseYuluFundsDTO data = (ResponseYuluFundsDTO) msg.obj;
				List<Contacts> dt = data.getContacts();
				if (dt != null) {
					mlevels = data.getLevels();
					// The level picks the scope prefix of the totals line; for level 2 and a count
					// of 35 the line reads 本市及以下共计35人.
					if (mlevels == 0) {
						Strlevels = "国家及以下共计";
					} else if (mlevels == 1) {
						Strlevels = "本省及以下共计";
					} else if (mlevels == 2) {
						Strlevels = "本市及以下共计";
					} else if (mlevels == 3) {
						Strlevels = "本县及以下共计";
					} else {
						Strlevels = "共计";
					}
					chit_bottom.setText(Strlevels + data.getCountcontats() + "人");
					// Rows are appended to infos, the same list the adapter was given in initlist,
					// so notifyDataSetChanged redraws them.
					infos.addAll(dt);
				}
				chitAdapter.notifyDataSetChanged();
			}
			break;
		case 45:
			if (msg.obj != null) {
				showMsg(msg.obj.toString());
			} else {
				showMsg("网络错误!请重试");
			}
			break;
		case -11:
			showMsg("网络错误数据加载失败");
			break;
		}
		// Runs for every message, including codes this switch does not handle.
		dissmissProgress();
	}

	private void initlist() {
		listview = (ListView) findViewById(R.id.listView_chitchat);
		infos = new ArrayList<Contacts>();
		chitAdapter = new ChitChatAdapter(this, infos);
		listview.setAdapter(chitAdapter);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		((TextView) findViewById(R.id.txt_title)).setText("内部交流");

		chit_selectadd = (TextView) findViewById(R.id.chit_selectadd);
		chit_bottom = (TextView) findViewById(R.id.chit_bottom);

		((ImageView) findViewById(R.id.img_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		ImageView img_user = (ImageView) findViewById(R.id.img_user);
		img_user.setVisibility(View.VISIBLE);
		img_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChitChatActivity.this,
						InteractActivity.class);
				startActivity(intent);
			}
		});
	}

}
