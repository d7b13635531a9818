/*
 * Shows a paged, pull-to-refresh list of ClassifyInfo items fetched from a remote service and
 * opens a tapped item in WebBrowserActivity. onCreate wires the list and its listeners, each of
 * which sets page_info and isLog and then calls init. init posts the request on a worker thread
 * and turns the reply into a numeric code sent to handler. handleMessage switches on that code to
 * fill classifyInfos, change the empty-view text or show a message, and always ends by closing the
 * list's refresh state. Users with role 0 to 5 also get a notice badge, which is updated through
 * code 201.
 */
package com.cysalio.mitenoapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.adapter.PolicyAdapter;
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseIntnoticeDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.cysalio.mitenoapp.widget.RoundPointView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PolicyActivity extends NoticeBase {
	private PolicyAdapter adapter;
	private List<ClassifyInfo> classifyInfos ;
	private MyPullToListView listView_xc;
	private TextView emptyTxt,txt_title;
	private PolicyDao dao;
	private ImageView  img_back;
	private RoundPointView roundPoint;
	/**
	 * Page number sent with each request. It starts at 1, load-more adds one and refresh resets it
	 * to 1. The worker thread and handleMessage both read it to tell a first page (code 44, list
	 * cleared) from a later one (code 47, appended).
	 */
	private int  page_info = 1;
	/**
	 * Copied into the request as its log flag. It is set true just before the load started from
	 * onCreate and false before every load-more or refresh.
	 */
	private boolean isLog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_detail_layout);
		
		 img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("新鲜事");
		
		// Only roles 0 through 5 get the notice bar. roundPoint is assigned only in this branch,
		// so bulletinBoard and the notice-icon click rely on it having run.
		int roleId = application.getRole();
		if (roleId == 0 || roleId == 1 || roleId == 2 || roleId == 3 ||  roleId == 4 ||  roleId == 5) {			
			RelativeLayout bulletinL = (RelativeLayout) findViewById(R.id.title_bulletin);			
			bulletinL.setVisibility(View.VISIBLE);
			
			ImageView bulletinI = (ImageView) findViewById(R.id.img_titlenotice);
			bulletinI.setOnClickListener(listener);
			
			roundPoint = (RoundPointView) findViewById(R.id.notice_num);			
			
			isLog = false;
			requestPolicyGetIntnotices();
		}
		
		classifyInfos = new ArrayList<ClassifyInfo>();
		listView_xc = (MyPullToListView) findViewById(R.id.listView_zcxc);	
		adapter = new PolicyAdapter(this, classifyInfos);
		dao = new PolicyDao(this);
		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		
		RelativeLayout view = (RelativeLayout) findViewById(R.id.emptylist_lay);
	    emptyTxt = (TextView) findViewById(R.id.emptylist_txt);
	    // Without a network no request is made here. The empty view keeps the no-network text
	    // until a pull or load-more calls init, which then reports -300.
	    if (NetState.isAvilable(this)) {
	    	isLog = true;
			//内容加载
			init();
			emptyTxt.setText("资讯加载中...");
		}else{
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The empty view is attached after its text is set, so it shows the loading or the
		// no-network text until handleMessage changes it.
		listView_xc.setEmptyView(view);	
		
		 // 上拉加载更多
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Each load-more asks for the next page. For example, after the first page and two
				// load-mores page_info is 3, and the reply arrives as code 47 and is appended.
				isLog = false;
				page_info +=1;
				init();
			}
		});
		// 下拉刷新
		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// A refresh goes back to page 1, so the reply comes as code 44, which clears the list
			// before adding the new items.
			isLog = false;
			page_info = 1;
			init();
		}	
		});
		
	}
	
	/**
	 * Runs the request on a background thread and reports back through handler; when the network
	 * is unavailable it reports -300 straight away.
	 */
	private void init(){
		 if (NetState.isAvilable(this)) {
			 new Thread(new Runnable() {
				
				@Override
				public void run() {
					 
					 
					// Every request asks for module 1001, type 1 and the current page_info, and
					// carries the device, user and region values held by application.
					RequestClassifyInfoDTO request = new RequestClassifyInfoDTO();
					request.setLog(isLog);
					request.setModuleCode("1001");
					request.setModuleName("政策宣传");
					request.setTypeId(1);
					request.setPage(page_info);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionCode(application.getRegionCode());
					
					HashMap<String, String> param = new HashMap<String, String>();
					// The whole request DTO travels encoded in the single form field jsonData.
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost("http://app.service.example/yulu/getClassifyInfoById.do", param);
						// An empty or null body is reported as -300, so the empty-view text
						// keeps its earlier value.
						if (result != null && !"".equals(result)) {
							ResponseClassifyInfoDTO responseUserDTO = decoder(
									result, ResponseClassifyInfoDTO.class);
							/*1:表示返回成功
				                 */
							if (responseUserDTO.getResultCode() == 1) {
								// A successful reply with no list is treated as no more items
								// (code 46) rather than as an empty page.
								if (responseUserDTO.getClassifyInfoList()==null) {
									handler.sendEmptyMessage(46);
									return;
								}
								// A successful reply that carries a message also maps to code 46.
								// The DTO is attached, but case 46 only shows the no-more text.
								if (responseUserDTO.getMessage() != null) {
									Message mesge = Message.obtain();
									mesge.obj  = responseUserDTO;
									mesge.what = 46;
									handler.sendMessage(mesge);
								} else {
									Message mesge = Message.obtain();
									mesge.obj = responseUserDTO;
									// page_info is read here on the worker thread: 44 marks the
									// first page and 47 a later one.
									if (page_info == 1) {
										mesge.what =  44;
									}else {
										mesge.what =  47;
									}
									
									handler.sendMessage(mesge);
								}
							} else {
								// Any result code other than 1 becomes -100, which changes the
								// empty-view text as well as showing a message.
								handler.sendEmptyMessage(-100);
							}
						} else {
							handler.sendEmptyMessage(-300);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-300);
					}
										
				}
			}).start();	
		 } else {
			 handler.sendEmptyMessage(-300);
		 }
	}
	/**
	 * Records the tapped item through dao and redraws the list, then opens the item's detail path
	 * in WebBrowserActivity with a fixed title.
	 */
	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {		
			ClassifyInfo info = (ClassifyInfo)	listView_xc.getItemAtPosition(position);
			dao.add(info);
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(PolicyActivity.this, WebBrowserActivity.class);
			
			Bundle  bundle = new Bundle();
			// Only a relative path with the infoId is passed. For example, infoId 57 gives
			// getClassifyInfoByInfoId.do?infoId=57 under the key url.
			bundle.putString("url","getClassifyInfoByInfoId.do?infoId="+info.getInfoId());
			bundle.putString("title", "新鲜事");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
	public View.OnClickListener  listener = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_titlenotice:
				roundPoint.resetAfterDismiss();
				startActivity(new Intent(PolicyActivity.this, NoticeInteActivity.class));
			default:
				break;
			}
			
		}
	};
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -100:
			emptyTxt.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");
			break;
		case -300:
			Toast.makeText(this, "网络异常,请重试！", Toast.LENGTH_LONG).show();
			break;
		case   44:
			if (msg.obj != null && (msg.obj instanceof ResponseClassifyInfoDTO) ) {
				
				ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;
				// Clearing only when page_info is 1 keeps earlier pages during load-more, while a
				// refresh reply empties the list first.
				if (page_info == 1) {
					classifyInfos.clear();
				}
			 	List<ClassifyInfo>	infos = responseClassifyInfoDTO.getClassifyInfoList();
			 	
			 	//证明有更新
			 	if (infos != null && infos.size() > 0) {
			 		// Keeps in the preference policy the largest infoId seen as the first item of
			 		// a page. With 120 stored, a first item of 125 writes 125, while 118 leaves
			 		// 120.
			 		int maxNum =(int) preferences.getInt("policy", 0);
			 		if (maxNum < infos.get(0).getInfoId()) {
			 			preferences.edit().putInt("policy",infos.get(0).getInfoId()).commit();
					}
				}
			 	if (infos != null) {
			 		classifyInfos.addAll(infos);
				}
			 	
			  // Set after loading so that, if the list is still empty, the empty view reads no
			  // information instead of the loading text.
			  emptyTxt.setText("暂无信息！");
			 int size =classifyInfos.size();
			adapter.notifyDataSetChanged();
			}
			break;
		case  45:
			showMsg("暂无信息！");
			emptyTxt.setText("暂无信息！");
			break;
		case  47:
			if (msg.obj != null && (msg.obj instanceof ResponseClassifyInfoDTO) ) {
				ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;
				 if (page_info == 1) {
						classifyInfos.clear();
				  }
			 	List<ClassifyInfo>	infos = responseClassifyInfoDTO.getClassifyInfoList();
			 	//证明有更新
			 	if (infos != null && infos.size() > 0) {			 		
			 		int maxNum = (int) preferences.getInt("policy", 0);
			 		if (maxNum < infos.get(0).getInfoId()) {
			 			preferences.edit().putInt("policy",infos.get(0).getInfoId()).commit();
					}			 		
				}
			 	classifyInfos.addAll(infos);
			 int size =classifyInfos.size();	
			 adapter.notifyDataSetChanged();
			}
			break;
		// Reached when the reply had no list or carried a message. The list is left as it was.
		case 46:  
			showMsg("暂无更多信息");
			emptyTxt.setText("暂无更多信息！");
			break;
		case 201: 			   	 	
		    // noticeCount takes the reply's message string, and bulletinBoard decides from it
		    // whether to show or hide the badge.
		    if (msg.obj != null && msg.obj instanceof ResponseIntnoticeDTO) {
				ResponseIntnoticeDTO responseDTO = (ResponseIntnoticeDTO) msg.obj;
				noticeCount = responseDTO.getMessage();
				
				bulletinBoard();
			}
			break;
		case 501:
			showMsg("网络错误！管理员公告请求失败");
			break;
	   default:
		   emptyTxt.setText("暂无信息,请稍后再试！");
			break;
	  }			
		// Runs after every code, so the pull-down or load-more indicator closes even when the
		// request failed.
		listView_xc.onRefreshComplete();
	}
	
	/**
	 * 公告栏，显示公告条数
	 */
	private void bulletinBoard(){
		// Any count other than the string "0" is shown on the badge, which gets an empty dismiss
		// listener. A count of "0" hides the badge.
		if (!"0".equals(noticeCount)) {
			roundPoint.setRoundPointViewListener(new RoundPointView.OnRoundPointViewListener() {
				@Override
				public void onFlagDismiss(RoundPointView view) {		
					
				}
			});
			roundPoint.setText(""+noticeCount);
		}else{
			roundPoint.setVisibility(View.GONE);
		}
	}
	
	public void onResume() {
		super.onResume();
		// Reports the screen's resume and pause to MobclickAgent alongside the base-class calls.
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
