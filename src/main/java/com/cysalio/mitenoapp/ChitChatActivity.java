/*
 * Shows the contacts of one region in a list. onCreate reads the region name and id from the
 * Intent extras, and initDate posts the id to searchContacts.do on a worker thread. handleMessage
 * then appends the returned contacts and writes a level-dependent total into chit_bottom. The
 * worker thread touches no views and reports only through message codes 44, 45 and -11. Tapping a
 * row opens ManageInteraInfoActivity with that Contacts object.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.ChitChatAdapter;
import com.cysalio.mitenoapp.dto.RequestYuluFundsDTO;
import com.cysalio.mitenoapp.dto.ResponseYuluFundsDTO;
import com.cysalio.mitenoapp.entity.Contacts;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类 名 称：ChitChatActivity
 * 功 能：内部交流 内容 
 */

public class ChitChatActivity extends BaseActivity {
	private ListView listview;
	private List<Contacts> infos;
	private ChitChatAdapter chitAdapter;
	private TextView chit_selectadd;
	private Bundle bundle;
	// 省级行政编码－－名称
	private String addnaem, addcode, addID;
	private TextView chit_bottom;
	private int mlevels;
	private String Strlevels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chitchat_detail_layout);

		// Must run first: it assigns chit_selectadd and chit_bottom, which are written below and
		// in handleMessage.
		initTitleBar();
		Intent intent = getIntent();
		bundle = intent.getExtras();
		// The keys match the ones ChitChatSpinnerActivity puts. An empty name falls back to "国家",
		// so the label reads "地区:国家" rather than "地区:" alone.
		addnaem = bundle.getString("AddressName");
		if (TextUtils.isEmpty(addnaem)) {
			addnaem = "国家";
		}
		addcode = bundle.getString("AddressCode");
		addID = bundle.getString("StrReagID");
		System.out.println(addnaem + "-3---" + addcode + "--3-" + addID);

		// With no region id the request uses "999999999999", the value ChitChatSpinnerActivity
		// treats as its top-level province entry; otherwise the chosen id is sent.
		if (TextUtils.isEmpty(addID)) {
			chit_selectadd.setText("国家");
			initDate("999999999999");
		} else {
			chit_selectadd.setText("地区:" + addnaem);
			initDate(addID);
		}
		// handleMessage adds to infos and refreshes chitAdapter, so both must exist before a reply
		// from initDate is handled.
		initlist();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row's Contacts goes whole into the extras under "miContact", so it
				// must stay Serializable.
				Contacts con = (Contacts) parent.getItemAtPosition(position);
				System.out.println("con----" + con.toString());
				Intent intent = new Intent(ChitChatActivity.this,
						ManageInteraInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("miContact", con);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	/**
	 * 数据
	 */

	private void initDate(String regionID) {
		// Without a network nothing is requested and no progress is shown, leaving the list empty.
		// Replies: 44 carries the response when resultCode is 1 and message is null, 45 carries
		// the server message, and -11 covers an empty body, a null parse or any other result code.
		if (NetState.isAvilable(this)) {
			showProgress();
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestYuluFundsDTO request = new RequestYuluFundsDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionID);

					System.out.println("regionID---" + regionID);

					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					String result = requestByPost(
							"http://api.example/yulu/searchContacts.do",
							param);
					System.out.println("管理员result---" + result);
					if (result != null && !"".equals(result)) {
						ResponseYuluFundsDTO response = parserJson(result,
								ResponseYuluFundsDTO.class);
						if (!"".equals(response) && response != null) {
							if (response.getResultCode() == 1) {
								Message mesge = Message.obtain();
								if (response.getMessage() != null) {
									mesge.obj = response.getMessage();
									mesge.what = 45;
								} else {
									// 返回数据
									mesge.obj = response;
									mesge.what = 44;
								}
								handler.sendMessage(mesge);
							} else {
								handler.sendEmptyMessage(-11);
							}
						} else {
							handler.sendEmptyMessage(-11);
						}
					} else {
						handler.sendEmptyMessage(-11);
					}
				}
			}).start();
		}
	}

	/**
	 * 网络
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// dissmissProgress at the end runs for every message, so each reply, success or failure,
		// hides the progress that initDate showed.
		switch (msg.what) {

		case -11:
			showMsg("网络错误数据加载失败");
			break;
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseYuluFundsDTO) {
				ResponseYuluFundsDTO resoponse = (ResponseYuluFundsDTO) msg.obj;
				List<Contacts> getInfos = resoponse.getContacts();
				if (getInfos != null) {
					mlevels = resoponse.getLevels();
					// levels picks the total's prefix. For example, levels 2 with countcontats 15
					// gives "本市及以下共计15人"; any value outside 0–3 gives just "共计".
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
					chit_bottom.setText(new StringBuilder().append(Strlevels)
							.append(resoponse.getCountcontats()).append("人").toString());
					// Contacts are appended and never cleared, so each handled reply adds to what
					// is already listed.
					infos.addAll(getInfos);

				}

				// 绑定数据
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

		}
		dissmissProgress();
	}

	/**
	 * 列表
	 */

	private void initlist() {
		listview = (ListView) findViewById(R.id.listView_chitchat);
		infos = new ArrayList<Contacts>();
		chitAdapter = new ChitChatAdapter(ChitChatActivity.this, infos);
		listview.setAdapter(chitAdapter);
	}

	/** 头部 **/
	private void initTitleBar() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("内部交流");
		chit_selectadd = (TextView) findViewById(R.id.chit_selectadd);
		chit_bottom = (TextView) findViewById(R.id.chit_bottom);

		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChitChatActivity.this.finish();
			}
		});
		ImageView img_user = (ImageView) findViewById(R.id.img_user);
		img_user.setVisibility(View.VISIBLE);
		img_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(ChitChatActivity.this,
						InteractActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so the analytics library records this screen's
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
