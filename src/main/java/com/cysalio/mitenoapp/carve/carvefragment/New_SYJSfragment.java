/*
 * Shows a pull-to-refresh list of expert entries for the practical techniques module. Search
 * results left in New_CarveActivity.ExpertiinfoSearch are shown as they are; otherwise pages are
 * fetched from the server on a background thread. init() posts a request built from page_info and
 * isLog, and the worker passes the decoded response or an error code through handler to
 * handleMessage, which updates the list. Refresh resets page_info to 1 and load-more advances it;
 * page 1 replaces the rows and later pages append. Tapping a row records a view count and opens
 * the entry in CYYDWebActivity.
 */
package com.cysalio.mitenoapp.carve.carvefragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.New_GuidabceListAdapter;
import com.cysalio.mitenoapp.business.FarmingBusi;
import com.cysalio.mitenoapp.carve.CYYDWebActivity;
import com.cysalio.mitenoapp.carve.New_CarveActivity;
import com.cysalio.mitenoapp.dto.RequestExpertDTO;
import com.cysalio.mitenoapp.dto.ResponseExpertDTO;
import com.cysalio.mitenoapp.entity.Expertinfo;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 适用技术
 */
public class New_SYJSfragment extends  BaseFragment  {
	private View rootView; 
	public static New_SYJSfragment tag = null;
	/**
	 * One-based page number sent with each request; 1 means the list is replaced, higher values
	 * are appended.
	 */
	private int page_info = 1;
	/**
	 * Sent as the request's log flag: true only for the first load from onCreateView, false for
	 * refresh and load-more.
	 */
	private boolean isLog;
	private List<Expertinfo> infos ;
	private MyPullToListView listView_xc;
	List<Expertinfo>  infoSearch;
	private New_GuidabceListAdapter adapter;
	private final String mPageName = "New_SYJSfragment";
	 
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 
		 rootView=inflater.inflate(R.layout.new_guifragment_all, null);
		 
		 infoSearch=New_CarveActivity.ExpertiinfoSearch;
		 
		// Must run before the branch below, because it creates infos and adapter, which both
		// branches use.
		initLayout();
		
		 // 有搜索结果时直接显示，否则从服务器加载
		 if(infoSearch!=null && infoSearch.size()>0){
			    infos.addAll(infoSearch);			 
			    adapter.notifyDataSetChanged();
			    // Only this fragment's reference is dropped; the static list in New_CarveActivity
			    // is left as it is.
			    infoSearch=null;
		 }else{
			    infos.clear();
			    isLog = true;
			    init();
		 }
		return rootView;
	}
	 
	private void initLayout() { 
		infos = new ArrayList<Expertinfo>();
		listView_xc = (MyPullToListView) rootView.findViewById(R.id.listView_njzd);
		adapter = new New_GuidabceListAdapter(getActivity(), infos);
		listView_xc.setAdapter(adapter);
		
		umengEvent("1016");///友盟统计
		
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			public void onLoadMore() {
				isLog = false;
				// The page advances before the request. If the device is offline, init() steps it
				// back, so it goes from 1 to 2 and back to 1.
				page_info += 1;
				init();
			}
		});
		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			public void onRefresh() {
				isLog = false;
				page_info = 1;
				init();
			}
		});
 		listView_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {  
			     Expertinfo sturcture = (Expertinfo) parent.getItemAtPosition(position);  
				 Intent intent = new Intent();
				 FarmingBusi farmingBusi = new FarmingBusi(getActivity());
				 // Calls StatCount with this entry's num before the detail screen opens.
				 farmingBusi.StatCount(sturcture.getNum(), "http://app.agri-service.example/yulu/changeExpertCount.do");
				 intent.setClass(getActivity(), CYYDWebActivity.class);
				 Bundle bundle = new Bundle(); 
				 bundle.putString("url", "getexinfo.do?num="+sturcture.getNum()); 
				 bundle.putSerializable("WebNewsExpert", sturcture); 
				 bundle.putString("Newtitle", "实用技术");
				 bundle.putInt("infoId",sturcture.getNum());
				 bundle.putInt("haoping",sturcture.getPraiseHit());
				 bundle.putInt("chaping",sturcture.getHit());
				 intent.putExtras(bundle);
				 startActivity(intent);	
			}
		});
	}

	private void init() {
		// When offline, a load-more increment is undone (only when page_info is above 1) and the
		// spinner stops without touching the list; page 1 is never decremented.
		if (!NetState.isAvilable(getActivity())) {
			if (page_info > 1) {
				page_info--;
			}
			listView_xc.onRefreshComplete();
			return;
		}
        
		new Thread(new Runnable() {
			public void run() {			 
				RequestExpertDTO expert = new RequestExpertDTO();
				expert.setLog(isLog);
				expert.setTypeId(2);
				expert.setPage(page_info);
				// 当前模块 模块编号
				expert.setModuleCode("1016");
				expert.setModuleName("实用技术");				
				expert.setDeviceId(application.getDeviceId_2());
				expert.setUserId(application.getUserId_2());
				
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("jsonData",encoder(expert));
				
				System.out.println("param----"+param);
				
				try {
					String result = requestByPost("http://app.agri-service.example/yulu/getExpertInfo.do",param);
					System.out.println("resulr--"+result);
					
					if (null == result || "".equals(result)) {
						handler.sendEmptyMessage(-100);
						return;
					}
					ResponseExpertDTO policy = decoder(result,
							ResponseExpertDTO.class);
					// A resultCode other than 1 is reported as -100.
					if (policy.getResultCode() == 1) {
						Message msg = new Message();
						msg.obj = policy;
						msg.what = 100;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception from the request or from decoding lands here and is reported
					// as -300.
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();
	}
	
	
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (null != msg.obj && msg.obj instanceof ResponseExpertDTO) {
				ResponseExpertDTO exDTO = (ResponseExpertDTO) msg.obj;
				// Page 1 (initial load or refresh) replaces the list; later pages append to it.
				if (page_info == 1) {
					infos.clear();
				}
				List<Expertinfo> list = exDTO.getExinlist(); 
				if (null != list && list.size() > 0) {
					// Keeps the largest userId seen on the first row of any response under the
					// policy preference, which defaults to 0: a stored 5 with a first userId of 8
					// writes 8, while a first userId of 3 leaves 5.
					if (preferences.getInt("policy", 0) < list.get(0).getUserId()) {
						preferences.edit().putInt("policy",list.get(0).getUserId()).commit();
					}
				}
				if (null != list) {
					infos.addAll(list);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case -100:
			showMsg("网络异常,请重试！");
			break;
		case -300:
			showMsg("网络异常,请重试！");
			;
		default:
			break;
		}
		// Runs for every message code, so the pull indicator and progress dialog close after
		// success and failure alike.
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}

	
	//监听
	 
 	public View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) { 
			case R.id.img_back:
				getActivity().finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();	  
		onUMPageStart(mPageName);	
		}
	@Override
	public void onPause () {  
	    super.onPause();  
	    onUMPageEnd(mPageName);	    
	    } 
	
	
}
