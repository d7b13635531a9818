/*
 * Shows one region's contacts as an expandable list grouped by sub-region. onCreate picks the
 * region id, starts requestData on a background thread and sets up the list. The thread posts a
 * result code to the activity handler. handleMessage then fills listAll, regroups it into
 * listRegion through addListData, and binds the adapter in initPageContent. Tapping a contact
 * opens its detail screen, and the adapter's group control opens a region screen with that group's
 * id.
 */
package com.cysalio.mitenoapp.llchat.nbjl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.BaseActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.ManageContactsAdapter;
import com.cysalio.mitenoapp.dto.RequestYuluFundsDTO;
import com.cysalio.mitenoapp.dto.ResponseYuluFundsDTO;
import com.cysalio.mitenoapp.entity.Contacts;
import com.cysalio.mitenoapp.entity.ContactsRegion;
import com.cysalio.mitenoapp.llchat.InteractActivity;
import com.cysalio.mitenoapp.utils.NetState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内部交流
 * 包含 联系人分组信息和 分组中所有联系人
 * 
 */
public class ManageInteractActivity extends BaseActivity {

	private ExpandableListView listview;// 可展开的list
	/**
	 * Flat contact list from the last successful response; addListData reads it to build
	 * listRegion.
	 */
	private List<Contacts> listAll;
	/**
	 * Groups given to the adapter, each holding its own contact list; child clicks index into it
	 * by group and child position.
	 */
	private List<ContactsRegion> listRegion;// 联系人分组
	private ManageContactsAdapter adapter;

	private TextView emptyTxt;

	/**
	 * Region id sent with the request; the worker thread reads it, so onCreate sets it before
	 * calling requestData.
	 */
	private String regionId = "";// 父级 id 地区id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageinteract_detail_layout);

		initTitleBar();

		// 获取传入的地区id
		Bundle extras = getIntent().getExtras();
		// The id comes from the launching intent, such as the one built in initPageContent; when
		// it is absent the application's region code is used. getExtras() is used directly, so the
		// launching intent must carry extras.
		String mc_reginid = extras.getString("mc_reginid");
		if (mc_reginid != null) {
			regionId = mc_reginid.toString();
		} else {
			regionId = application.getRegionCode();
		}

		listview = (ExpandableListView) findViewById(R.id.expandablelistview_manage);
		listAll = new ArrayList<Contacts>();
		listRegion = new ArrayList<ContactsRegion>();
		// 请求数据
		requestData();
		RelativeLayout emptyView = (RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		// With a network the empty view shows a loading hint; without one, requestData returns at
		// once and the no-network hint stays.
		if (NetState.isAvilable(this)) {
			emptyTxt.setText("加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listview.setEmptyView(emptyView);
		listview.setGroupIndicator(null);// 去掉默认带的箭头
		listview.setVerticalScrollBarEnabled(false);
		listview.setCacheColorHint(0);
		listview.setDividerHeight(0);

		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Positions map straight into listRegion, the list the adapter was built from, and
				// the selected Contacts object is passed whole as a Serializable extra.
				Contacts contact = listRegion.get(groupPosition)
						.getContactList().get(childPosition);
				// 去往下一界面 实体类传值
				Intent intent = new Intent(ManageInteractActivity.this,
						ManageInteraInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("miContact", contact);
				intent.putExtras(bundle);
				startActivity(intent);

				return false; // false表示没有拦截，需触发GroupView的点击事件
			}
		});

		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false keeps the list's default expand and collapse on header taps.
				return false;
			}
		});

	}

	/**
	 * 初始化 顶部栏
	 */
	private void initTitleBar() {
		// 标题
		TextView tv_title = (TextView) findViewById(R.id.txt_title);
		tv_title.setText("内部交流");
		// 返回
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 消息(用户)按钮
		ImageView img_user = (ImageView) findViewById(R.id.img_user);
		img_user.setVisibility(View.VISIBLE);
		img_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManageInteractActivity.this,
						InteractActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取数据
	 */
	private void requestData() {
		// Without a network no thread starts and no message is sent, so handleMessage never runs
		// for this screen.
		if (!NetState.isAvilable(this)) {
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				// Runs off the main thread; device, user and region ids are encoded into a single
				// form field for the POST.
				RequestYuluFundsDTO user = new RequestYuluFundsDTO();
				user.setDeviceId(application.getDeviceId_2());
				user.setUserId(application.getUserId_2());
				user.setRegionId(regionId);
				Map<String, String> map = new HashMap<String, String>();
				map.put("jsonData", encoder(user));
				String jsonStr = requestByPost("http://app.example/yulu/getContacts.do", map);
				ResponseYuluFundsDTO result = parserJson(
						jsonStr, ResponseYuluFundsDTO.class);
				// A result code of 1 with a message is sent as what 45 carrying that message. A
				// code of 1 with no message sends the whole response as what 44. A null parse or
				// any other code sends -1.
				if (result != null && result.getResultCode() == 1) {// 1 成功
					Message msg = Message.obtain();
					if (result.getMessage() != null) {
						msg.obj = result.getMessage();
						msg.what = 45;
					} else {
						msg.obj = result;
						msg.what = 44;// 获取列表
					}
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-1);
				}
			}
		}).start();

	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Only case 44 fills the list; each success replaces listAll before regrouping it.
		case 44: {
			if (msg.obj != null && msg.obj instanceof ResponseYuluFundsDTO) {
				ResponseYuluFundsDTO res = (ResponseYuluFundsDTO) msg.obj;
				listAll.clear();
				listAll.addAll(res.getContacts());

				addListData();

				initPageContent();
			}
		}
			break;
		case -1:
			emptyTxt.setText("网络错误数据加载失败");
			break;
		case 45:
			emptyTxt.setText("网络错误数据加载失败！");
			if (msg.obj != null) {
				String message = msg.obj.toString();
				showMsg(message);
			} else {
				String message = "未知错误!请重试";
				showMsg(message);
			}
			break;
		}
		// Reached for every message code, so the progress indicator is dismissed on success and
		// failure alike.
		dissmissProgress();
	}

	/**
	 * 处理 后台返回的数据，分组并填装 listRegion
	 */
	private void addListData() {
		// This local shadows the field and holds the region id of the last group created.
		String regionId = "";
		for (int i = 0; i < listAll.size(); i++) {// 遍历 get 到的所有 同事信息
			Contacts contact = listAll.get(i);
			// A group starts only when the id differs from the previous group's; the inner loop
			// then gathers every contact with that id from the whole list. Example: ids A, A, B
			// give group A with two contacts and group B with one, and the second A is skipped
			// because it matches.
			if (!regionId.equals(contact.getRegionId())) {// 分组处理联系人 若当前联系人regionId
															// 与上一个不同，则新建分组
				// 创建新的分组，抽取出这些相同
				ContactsRegion cr = new ContactsRegion();
				List<Contacts> list = new ArrayList<Contacts>();// 缓存中间 同 regionid
																// 联系人
				for (int j = 0; j < listAll.size(); j++) {
					Contacts contact1 = listAll.get(j);// 遍历 联系人
														// 筛选与其相同
					if (contact.getRegionId()
							.equals(contact1.getRegionId())) {// 所有和当前联系人
																// regionid
																// 相同 加入
																// list
						list.add(listAll.get(j));
					}
				}
				cr.setContactList(list);
				// The group's caption and id are taken from the first contact seen in that region.
				cr.setCaption(contact.getCaption());
				cr.setRegionId(contact.getRegionId());
				listRegion.add(cr);
				regionId = contact.getRegionId();
			}
		}
	}

	/**
	 * 初始化页面 listView等等
	 */
	private void initPageContent() {

		// Set before binding, so if listRegion is empty the empty view reads as no data rather
		// than loading.
		emptyTxt.setText("暂无数据");

		adapter = new ManageContactsAdapter(ManageInteractActivity.this,
				listRegion);
		listview.setAdapter(adapter);

		// Passes the group's region id under the same extra key that onCreate here reads; a null
		// or empty id only shows an error message.
		adapter.setOnMyClickListener(new ManageContactsAdapter.OnMyClickListener() {
			@Override
			public void OnClick(View view, ContactsRegion cr) {
				String mc_reginid = cr.getRegionId();
				if (mc_reginid != null && !"".equals(mc_reginid)) {
					Intent intent = new Intent();
					intent.setClass(ManageInteractActivity.this,
							ManageContactsActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mc_reginid", mc_reginid);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					showMsg("数据错误,请求失败");
				}
			}
		});

	}

}
