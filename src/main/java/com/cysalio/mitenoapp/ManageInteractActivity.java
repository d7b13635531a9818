/*
 * Loads contacts for one region from the contacts service and shows them in an expandable list.
 * The region id comes from the "mc_reginid" extra or the application's region code. requestData
 * posts it on a background thread and answers through handler codes 44 (data), 45 (server message)
 * or -1 (failure). handleMessage copies the contacts into listAll, addListData builds
 * ContactsRegion groups, and initPageContent binds them to ManageContactsAdapter. Tapping a
 * contact opens ManageInteraInfoActivity, and tapping a group header opens ManageContactsActivity
 * for that region, which can in turn open this screen again.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.adapter.ManageContactsAdapter;
import com.cysalio.mitenoapp.adapter.ManageContactsAdapter.OnMyClickListener;
import com.cysalio.mitenoapp.dto.RequestYuluFundsDTO;
import com.cysalio.mitenoapp.dto.ResponseYuluFundsDTO;
import com.cysalio.mitenoapp.entity.Contacts;
import com.cysalio.mitenoapp.entity.ContactsRegion;
import com.cysalio.mitenoapp.utils.NetState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内部交流界面：按区域分组显示联系人
 */
public class ManageInteractActivity extends BaseActivity {

	private ExpandableListView listview;
	/**
	 * Flat contact list from the latest successful response; it is cleared and refilled before
	 * grouping.
	 */
	private List<Contacts> listAll;
	/**
	 * Groups in display order; child clicks index into it by group position, so it must match the
	 * adapter's data.
	 */
	private List<ContactsRegion> listRegion;
	private ManageContactsAdapter adapter;
	private TextView emptyTxt;
	/**
	 * Region id sent with the request; onCreate sets it before the worker thread reads it.
	 */
	private String regionId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageinteract_detail_layout);
		initTitleBar();
		String regi = getIntent().getExtras().getString("mc_reginid");
		if (regi != null) {
			regionId = regi.toString();
		} else {
			// Used when the extra is missing, because getString then returns null.
			regionId = application.getRegionCode();
		}

		listview = (ExpandableListView) findViewById(R.id.expandablelistview_manage);
		listAll = new ArrayList<Contacts>();
		listRegion = new ArrayList<ContactsRegion>();
		// The request starts before the empty view is set up; the same network check below picks
		// its text, so "加载中..." appears only when a request was sent.
		requestData();
		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		if (NetState.isAvilable(this)) {
			emptyTxt.setText("加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listview.setEmptyView(view);
		// 隐藏默认的分组箭头、滚动条和分割线
		listview.setGroupIndicator(null);
		listview.setVerticalScrollBarEnabled(false);
		listview.setCacheColorHint(Color.TRANSPARENT);
		listview.setDividerHeight(0);
		// 跳转并传递参数
		listview.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Positions map directly onto listRegion and each group's contact list, the lists
				// the adapter was built from.
				Contacts con = listRegion.get(groupPosition).getContactList()
						.get(childPosition);
				Intent intent = new Intent(ManageInteractActivity.this,
						ManageInteraInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("miContact", con);
				intent.putExtras(bundle);
				startActivity(intent);
				// Returning false leaves the click unconsumed after the detail screen is launched.
				return false;
			}
		});

		listview.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false keeps the normal expand and collapse on header taps.
				return false;
			}
		});

	}

	private void initTitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.txt_title);
		tv_title.setText("内部交流");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ImageView img_user = (ImageView) findViewById(R.id.img_user);
		img_user.setVisibility(View.VISIBLE);
		img_user.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ManageInteractActivity.this,
						InteractActivity.class));
			}
		});
	}

	/**
	 * 请求网络数据
	 */
	private void requestData() {
		// Without a network no thread starts and no message arrives, so the empty text stays as
		// set in onCreate.
		if (NetState.isAvilable(this)) {
			showProgress("加载中....");
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestYuluFundsDTO request = new RequestYuluFundsDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);

					Map<String, String> param = new HashMap<String, String>();
					// The request is sent as one form field, "jsonData", holding the encoded DTO.
					param.put("jsonData", encoder(request));
					String result = requestByPost(
							"http://api.service.example/yulu/getContacts.do", param);
					ResponseYuluFundsDTO response = parserJson(result,
							ResponseYuluFundsDTO.class);

					// A null parse or any result code other than 1 is reported as -1, which
					// handleMessage shows as a load failure.
					if (response == null || response.getResultCode() != 1) {
						// 服务器连接失败
						handler.sendEmptyMessage(-1);
					} else {
						Message mesge = Message.obtain();
						// A success response that has a message is reported as error text (45);
						// only one without a message delivers contacts (44).
						if (response.getMessage() != null) {
							mesge.obj = response.getMessage();
							mesge.what = 45;
						} else {
							mesge.obj = response;
							mesge.what = 44;
						}
						handler.sendMessage(mesge);
					}
				}
			}).start();
		}
	}

	/**
	 * 接收处理handler
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		ResponseYuluFundsDTO resoponse = null;
		switch (msg.what) {
		case 44:
			// listAll must be refilled before addListData, which reads it, and grouping must come
			// before initPageContent, which binds listRegion.
			if ((msg.obj != null) && (msg.obj instanceof ResponseYuluFundsDTO)) {
				resoponse = (ResponseYuluFundsDTO) msg.obj;
				listAll.clear();
				listAll.addAll(resoponse.getContacts());
				addListData();
				initPageContent();
			}
			break;
		case 45:
			emptyTxt.setText("网络错误数据加载失败！");
			if (msg.obj != null) {
				showMsg(msg.obj.toString());
			} else {
				showMsg("未知错误!请重试");
			}
			break;

		case -1:
			emptyTxt.setText("网络错误数据加载失败");
			break;
		default:
			break;
		}
		// The progress dialog is closed after every message code.
		dissmissProgress();
	}

	/**
	 * 按区域分类数据
	 */
	private void addListData() {
		// This local shadows the field and only remembers the region of the last group built.
		String regionId = "";
		for (int i = 0; i < listAll.size(); i++) {
			Contacts cont1 = listAll.get(i);
			// A new group starts whenever a contact's region differs from the last group's region.
			// For example, contacts ordered A, A, B give two groups: A, then B.
			if (!regionId.equals(cont1.getRegionId())) {
				ContactsRegion contactsR = new ContactsRegion();
				List<Contacts> listc = new ArrayList<Contacts>();
				// Collects every contact in the region from the whole list, not just the run that
				// started the group, keeping response order.
				for (int j = 0; j < listAll.size(); j++) {
					Contacts cont2 = listAll.get(j);
					if (cont1.getRegionId().equals(cont2.getRegionId())) {
						listc.add(listAll.get(j));
					}
				}
				contactsR.setContactList(listc);
				// The group caption is taken from the contact that started the group.
				contactsR.setCaption(cont1.getCaption());
				contactsR.setRegionId(cont1.getRegionId());
				listRegion.add(contactsR);
				regionId = cont1.getRegionId();
			}
		}
	}

	/**
	 * 分区后添加到适配器里，刷新
	 */
	private void initPageContent() {
		// This text shows through the empty view only while the bound list has no groups.
		emptyTxt.setText("暂无数据");
		// A new adapter over listRegion replaces any earlier one on each successful load.
		adapter = new ManageContactsAdapter(this, listRegion);
		listview.setAdapter(adapter);
		adapter.setOnMyClickListener(new OnMyClickListener() {
			// Opens ManageContactsActivity for the tapped group's region; a null or empty region
			// id shows an error text instead.
			public void OnClick(View view, ContactsRegion user) {
				String regionId = user.getRegionId();
				if (regionId != null && !"".equals(regionId)) {
					Intent intent = new Intent();
					intent.setClass(ManageInteractActivity.this,
							ManageContactsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mc_reginid", regionId);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					showMsg("数据错误,请求失败");
				}

			}
		});

	}

	/**
	 * 友盟-用户行为统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
