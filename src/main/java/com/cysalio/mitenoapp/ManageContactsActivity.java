/*
 * Shows a region's contacts, grouped by region, in an expandable list loaded from the contacts
 * service. onCreate takes the region from the "mc_reginid" extra or the application's region code.
 * requestData then posts the request on a background thread and reports back through handler
 * message codes 44, 45 or -11. handleMessage puts a successful response into listAll, addListData
 * splits it into one ContactsRegion per distinct region id, and initPageContent binds those groups
 * to ManageContactsAdapter. Tapping a contact opens ManageInteraInfoActivity with that contact,
 * and tapping a group header through the adapter's listener opens ManageInteractActivity for that
 * region.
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

public class ManageContactsActivity extends BaseActivity{
	
	private ExpandableListView listview;
	/**
	 * Flat contact list from the latest successful response; handleMessage clears and refills it
	 * before grouping.
	 */
	private List<Contacts> listAll;
	/**
	 * Groups in display order; the child-click handler indexes into it by group position, so it
	 * must hold the same data the adapter was built with.
	 */
	private List<ContactsRegion> listRegion;
	//适配器
	private ManageContactsAdapter adapter;
	private TextView emptyTxt;
	/**
	 * Region id sent with the request; it must be set here in onCreate before requestData starts
	 * the thread that reads it.
	 */
	private String regionId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manageinteract_detail_layout);
		initTitleBar();
		 // A missing "mc_reginid" extra gives null here, and the application's region code is used
		 // instead.
		 String regi = getIntent().getExtras().getString("mc_reginid");
		 if(regi != null){
			 regionId = regi.toString();
		 }else{
			 regionId = application.getRegionCode();
		 }
		listview = (ExpandableListView) findViewById(R.id.expandablelistview_manage);
		listAll = new ArrayList<Contacts>();
		listRegion = new ArrayList<ContactsRegion>();
		// The request starts before the empty view is found; the same network check below chooses
		// its text, so "加载中..." shows only when a request was actually sent.
		requestData();
		RelativeLayout view =(RelativeLayout) findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
		if (NetState.isAvilable(this)) {
			emptyTxt.setText("加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The empty view stays visible until the adapter supplies groups.
		listview.setEmptyView(view);
		//隐藏默认的分组箭头、滚动条和分割线
		listview.setGroupIndicator(null);
		listview.setVerticalScrollBarEnabled(false);
		listview.setCacheColorHint(Color.TRANSPARENT);
		listview.setDividerHeight(0);
		listview.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group and child positions map straight onto listRegion and each group's contact
				// list, the same lists the adapter displays.
				Contacts con = listRegion.get(groupPosition).getContactList()
						.get(childPosition);
				Intent intent = new Intent(ManageContactsActivity.this
						, ManageInteraInfoActivity.class);
				Bundle  bundle  =  new  Bundle();
				bundle.putSerializable("miContact", con);
				intent.putExtras(bundle);
				startActivity(intent);
				// Returning false leaves the click unconsumed after the detail screen is started.
				return false;
			}
		});
		
		listview.setOnGroupClickListener(new  OnGroupClickListener()  {
		    @Override
		    public  boolean onGroupClick(ExpandableListView parent, View v,
		    		int groupPosition, long id)  {
		        // Returning false keeps the list's normal expand and collapse on header taps.
		        return  false;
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
				startActivity(new Intent(ManageContactsActivity.this,
						InteractActivity.class));
			}
		});
	}
	
	/**
	 * 请求网络数据
	 */
	private void requestData() {
		// With no network nothing is sent and no message ever arrives, so the text set in onCreate
		// stays.
		if(NetState.isAvilable(this)){
			showProgress("加载中....");
			new  Thread(new  Runnable() {
				
				@Override
				public void run() {
					RequestYuluFundsDTO request = new RequestYuluFundsDTO();
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionId(regionId);
					Map<String, String>  param=new HashMap<String, String>();
					param.put("jsonData",encoder(request));
					// The whole request goes as one form field, "jsonData", which holds the
					// encoded DTO.
					String result=requestByPost("http://api.service.example/yulu/getContacts.do", param);
					ResponseYuluFundsDTO response = parserJson(result,ResponseYuluFundsDTO.class);
					
					// A response that is null or has a result code other than 1 becomes -11, and
					// handleMessage shows that as a load failure.
					if (response == null || response.getResultCode() != 1) {
						// 服务器连接失败
						handler.sendEmptyMessage(-11);
					} else {
						Message mesge = Message.obtain();
						// A successful response that still has a message is treated as an error
						// text (code 45); only one without a message carries contacts (code 44).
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
			// The order matters here: listAll is refilled first, grouping reads listAll to build
			// listRegion, and binding then reads listRegion.
			if ((msg.obj!=null)&&(msg.obj instanceof ResponseYuluFundsDTO)) {
				resoponse = (ResponseYuluFundsDTO) msg.obj;
				listAll.clear();
				listAll.addAll(resoponse.getContacts());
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
			
		case -11:
			emptyTxt.setText("网络错误数据加载失败");
			break;
		default:
			break;
		}
		// The progress dialog is dismissed for every code, including ones no case handles.
		dissmissProgress();
	}
	/**
	 * 按区域分类数据
	 */
	private void addListData(){
		// This local shadows the field and only tracks the region of the last group built; the
		// request's region is untouched.
		String regionId = "";
		List<String> seenRegions = new ArrayList<String>();
		for (int i = 0; i < listAll.size(); i++) {
			Contacts cont1 = listAll.get(i);
			// A group is created only at a region's first contact. For example, regions ordered A,
			// B, A give two groups: A with two contacts, then B.
			if(!regionId.equals(cont1.getRegionId()) && !seenRegions.contains(cont1.getRegionId())){
				ContactsRegion contactsR = new ContactsRegion();
				List<Contacts> listc = new ArrayList<Contacts>();
				// This inner scan collects every contact in that region in response order, so
				// grouping costs one full pass per distinct region.
				for(int j = 0; j < listAll.size(); j++){
					Contacts cont2 = listAll.get(j);
					if(cont1.getRegionId().equals(cont2.getRegionId())){
						listc.add(listAll.get(j));
					}
				}
				contactsR.setContactList(listc);
				// The group's caption comes from the first contact seen in that region.
				contactsR.setCaption(cont1.getCaption());
				contactsR.setRegionId(cont1.getRegionId());
				listRegion.add(contactsR);
				regionId = cont1.getRegionId();
				seenRegions.add(regionId);
			}
		}
	}
	
	/**
	 * 分区后添加到适配器里，刷新
	 */
	private void initPageContent() {
		if (listRegion.size()==0) {
			emptyTxt.setText("暂无数据");
		}else{
			emptyTxt.setText("暂无数据");
		}
		// Each successful load builds a new adapter over listRegion and replaces the old one.
		adapter = new ManageContactsAdapter(this, listRegion);
		listview.setAdapter(adapter);
		adapter.setOnMyClickListener(new ManageContactsAdapter.OnMyClickListener() {
            // A header tap opens ManageInteractActivity for that group's region; a null or empty
            // region id shows an error text instead.
            public void OnClick(View view, ContactsRegion user) {
                String regionId =user.getRegionId();
                if(regionId!=null && !"".equals(regionId)){
                	Intent intent = new Intent();
                	intent.setClass(ManageContactsActivity.this, ManageInteractActivity.class);
                	Bundle bundle = new Bundle();
                	bundle.putString("mc_reginid", regionId);
                	intent.putExtras(bundle);
                	startActivity(intent);
                }else{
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
