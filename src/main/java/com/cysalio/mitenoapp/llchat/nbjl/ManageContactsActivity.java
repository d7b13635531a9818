/*
 * Lists the contacts of one region as an expandable list grouped by sub-region. onCreate picks the
 * region id and starts requestData on a worker thread. handleMessage turns code 44 into groups
 * through addListData before initPageContent attaches the adapter; 45 shows the server's message
 * and -11 a load failure. Tapping a contact opens ManageInteraInfoActivity with it serialized.
 * Tapping a region in the adapter opens ManageInteractActivity with that region's id under the
 * same key this screen reads.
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

/**
 * 内部交流列表
 * 
 */
public class ManageContactsActivity extends BaseActivity{
	private ExpandableListView listview;
	private ManageContactsAdapter adapter;
	/**
	 * Text of the list's empty view; it shows loading, no network or load failure, because the
	 * list stays empty until data arrives.
	 */
	private TextView emptyTxt;
	/** 当前层级的 regionid */
	private String regionId = "";
	//区域列表
	private List<ContactsRegion> listRegion;
	//区域包含的联系人，用于构造listRegion
	private List<Contacts> listAll;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageinteract_detail_layout);
		initTitleBar();
		//未传入 regionid 时，使用当前用户的 regionid
		Bundle bundle = getIntent().getExtras();
		// getExtras must return a bundle; only the mc_reginid key may be missing.
		String rid = bundle.getString("mc_reginid");
		if(rid != null){
			regionId = rid.toString();
		}else{
			regionId = application.getRegionCode();
		}
		//初始化
		listview = (ExpandableListView)findViewById(R.id.expandablelistview_manage);
		listAll = new ArrayList<Contacts>();
		listRegion = new ArrayList<ContactsRegion>();
		
		// Does nothing without a network, and then the empty view keeps the no-network text set
		// below.
		requestData();
		
		RelativeLayout emptyView = (RelativeLayout)findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView)findViewById(R.id.emptylist_txt);
		if(NetState.isAvilable(this)){
			emptyTxt.setText("加载中...");
		}else{
			emptyTxt.setText("没有有效的网络连接！");
		}
		listview.setEmptyView(emptyView);
		// Removes the default expand arrow.
		listview.setGroupIndicator(null);
		listview.setVerticalScrollBarEnabled(false);
		listview.setCacheColorHint(0);//拖动时防止出现黑色背景
		listview.setDividerHeight(0);//不要分界线 
		
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// groupPosition and childPosition index listRegion and each group's contact list
				// directly; they match the rows because the adapter is built on this same
				// listRegion.
				ContactsRegion region = listRegion.get(groupPosition);
				Contacts contact = region.getContactList().get(childPosition);
				Intent it = new Intent(ManageContactsActivity.this, ManageInteraInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("miContact", contact);
				it.putExtras(bundle);
				startActivity(it);
				return false;
			}
		});
		
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning false lets the list expand or collapse the group as usual.
				return false;
			}
		});
	}
	
	private void initTitleBar() {
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText("内部交流");

		// 返回
		ImageView imgBack = (ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// 进入聊天
		ImageView imgHome = (ImageView) findViewById(R.id.img_user);
		imgHome.setVisibility(View.VISIBLE);
		imgHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManageContactsActivity.this,
						InteractActivity.class);
				startActivity(intent);
			}

		});
	}	
	
	/**
	 * 获取数据
	 */
	private void requestData(){
		if(!NetState.isAvilable(this)){
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestYuluFundsDTO request = new RequestYuluFundsDTO();
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				request.setRegionId(regionId);

				String url = "http://app.server.example/yulu/getContacts.do";

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("jsonData", encoder(request));
				String response = requestByPost(url, params);
				ResponseYuluFundsDTO result = parserJson(response, ResponseYuluFundsDTO.class);
				// A null result or any code other than 1 posts -11. With code 1, a non-null
				// message posts 45 with that text, and only a null message posts 44 with the whole
				// result.
				if (result != null && result.getResultCode() == 1) {
					Message msg = Message.obtain();
					if(result.getMessage() != null){
						msg.obj = result.getMessage();
						msg.what = 45;
					}else{
						msg.obj = result;
						msg.what = 44;
					}
					
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(-11);
				}
			}
		}).start();
	}
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -11:
			emptyTxt.setText("网络错误数据加载失败");
			break;
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseYuluFundsDTO) {
				ResponseYuluFundsDTO dto = (ResponseYuluFundsDTO) msg.obj;
				listAll.clear();
				// addListData reads listAll, so listAll is filled first; initPageContent then
				// needs the groups addListData builds.
				listAll.addAll(dto.getContacts());
				//处理数据
				addListData();
				initPageContent();
			}
			break;
		case 45:
			emptyTxt.setText("网络错误数据加载失败！");
			if (msg.obj!=null) {
				showMsg(msg.obj.toString());
			}else {
				showMsg("未知错误!请重试");
			}
			break;

		default:
			break;
		}
		dissmissProgress();
	}
	
	/**
	 * Groups contacts by regionId in order of first appearance; a region that recurs after another
	 * one is not added again. Example: regions A, B, A give two groups.
	 */
	private void addListData(){
		String regid = "";
		List<String> seenRegions = new ArrayList<String>();
		for(int i=0;i<listAll.size();i++){
			Contacts mc = listAll.get(i);
			// regid skips consecutive contacts of the same region cheaply, and seenRegions catches
			// a region that reappears later.
			if(!regid.equals(mc.getRegionId()) && !seenRegions.contains(mc.getRegionId())){
				ContactsRegion mcRegion = new ContactsRegion();
				List<Contacts> mcList = new ArrayList<Contacts>();
				
				// Scans the whole list, not only neighbours, so for A1, B1, A2 group A gets A1 and
				// A2 and group B gets B1.
				for(int j=0;j<listAll.size();j++){
					if(mc.getRegionId().equals(listAll.get(j).getRegionId())){
						mcList.add(listAll.get(j));
					}
				}
				mcRegion.setContactList(mcList);
				// The group caption comes from the region's first contact.
				mcRegion.setCaption(mc.getCaption());
				mcRegion.setRegionId(mc.getRegionId());
				listRegion.add(mcRegion);
				regid = mc.getRegionId();
				seenRegions.add(regid);
			}
		}
	}
	
	private void initPageContent() {
		if(listRegion.size() == 0){
			emptyTxt.setText("暂无数据");
		}else{
			emptyTxt.setText("暂无数据");
		}
		
		// A new adapter over listRegion replaces any earlier one.
		adapter = new ManageContactsAdapter(ManageContactsActivity.this, listRegion);
		listview.setAdapter(adapter);
		adapter.setOnMyClickListener(new ManageContactsAdapter.OnMyClickListener() {
			@Override
			public void OnClick(View v, ContactsRegion regionItem) {
				String regid = regionItem.getRegionId();
				// A null or empty region id shows an error instead of opening the next level.
				if(regid != null && !"".equals(regid)){
					Intent it = new Intent();
					it.setClass(ManageContactsActivity.this, ManageInteractActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mc_reginid", regid);
					it.putExtras(bundle);
					startActivity(it);
				}else{
					showMsg("数据错误,请求失败");
				}
			}
		});
	}
}
