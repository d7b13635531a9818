/*
 * Shows a paged, pull-to-refresh list of ClassifyInfo items fetched by POST with type id 5 and
 * module code 1026. onCreateView builds the views and listeners and starts the first load when a
 * network is up. init runs the request on a new thread and maps the reply to a numeric code sent
 * through handler, and handleMessage, switching on those codes, updates classifyInfos and the
 * adapter and always ends the refresh state. page_info and isLog are written by the listeners and
 * read by the worker thread. Load-more raises page_info only when online, and error codes leave it
 * unchanged.
 */
package com.cysalio.mitenoapp.fpzx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.fpzx.adapter.SportsAdapter;
import com.cysalio.mitenoapp.fpzx.nbgg.NoticeInteActivity;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportsFragment extends BaseFragment {
	private View rootview;
	private List<ClassifyInfo> classifyInfos;
	private SportsAdapter adapter;
	/**
	 * True only for the first load from onCreateView; refresh and load-more clear it before
	 * calling init, and it is sent with setLog.
	 */
	private boolean isLog; 
	private TextView emptyTxt;
	private PolicyDao dao;
	//请求第page_info页的数据
	private int page_info = 1;
	private MyPullToListView listView_xc;
	private TextView txt_title;
	private ImageView img_back;
	
	private static final String ARG_POSITION = "position";

	/**
	 * 页面统计key值
	 */
	private final String mPageName = "SportsFragment";

	/**
	 * The position only goes into the arguments bundle under ARG_POSITION.
	 */
	public static SportsFragment newInstance(int position) {
		SportsFragment fragment = new SportsFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}
	public SportsFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.new_ptyfrag_layout, null);
		img_back = (ImageView) rootview.findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) rootview.findViewById(R.id.txt_title);
		txt_title.setText("扶贫资讯");
		classifyInfos = new ArrayList<ClassifyInfo>();
		listView_xc = (MyPullToListView) rootview.findViewById(R.id.listView_zcxc);
		adapter = new SportsAdapter(getActivity(), classifyInfos);
		dao = new PolicyDao(getActivity());
		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		
		// The event id matches the module code the request sends.
		umengEvent("1026");
		
		RelativeLayout related = (RelativeLayout) rootview.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView)rootview.findViewById(R.id.emptylist_txt);
		//网络请求
		if(NetState.isAvilable(getActivity())){
			isLog = true;
			init();
			emptyTxt.setText("资讯加载中...");
		}else{
			emptyTxt.setText("没有有效的网络连接！");
		}
		listView_xc.setEmptyView(related);
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isLog = false;
				// Offline, page_info is not raised, and init at once sends -100, so the page
				// number stays where it was.
				if (NetState.isAvilable(getActivity())) {
					page_info++;
				}
				init();
			}
		});
		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 makes a good reply code 44, which clears the old items before adding.
				isLog = false;
				page_info = 1;
				init();
			}
		});
		return rootview;
	}
	
	
	/**
	 * Returns at once when offline, after sending message -100 so that
	 * onRefreshComplete is still called for that request.
	 */
	private void init() {
		//判断网络连接
		if(!NetState.isAvilable(getActivity())) {
			handler.sendEmptyMessage(-100);
			return;
		}
		// The worker reads page_info and isLog when it runs, not when init is called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestClassifyInfoDTO request = new RequestClassifyInfoDTO();
				request.setLog(isLog);
				request.setTypeId(5);
				request.setModuleCode("1026");
				request.setModuleName("体育播报");
				request.setPage(page_info);
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				request.setRegionCode(application.getRegionCode());
				Map<String, String> param5 = new HashMap<String, String>();
				// The request travels as one encoded string in the form field jsonData.
				param5.put("jsonData", encoder(request));
				System.out.println("param5----"+param5);
				try {
					String result5 = requestByPost("http://app.example/yulu/getClassifyInfoById.do", param5);
					System.out.println("扶贫咨询的result5---"+result5);
					// An empty or null reply is reported as a network error (-100).
					if (result5 != null && !"".equals(result5)) {
						ResponseClassifyInfoDTO decoder = decoder(result5, ResponseClassifyInfoDTO.class);
						// Only result code 1 counts as success; any other code is sent as -100.
						if (decoder.getResultCode() == 1) {
							// A null list or a non-null message gives code 46, so that list is not
							// shown; otherwise page 1 gives 44 and later pages give 47.
							if (decoder.getClassifyInfoList() == null) {
								handler.sendEmptyMessage(46);
							} else if (decoder.getMessage() != null) {
								Message msg = Message.obtain();
								msg.obj = decoder;
								msg.what = 46;
								handler.sendMessage(msg);
							} else {
								Message msg = Message.obtain();
								msg.obj = decoder;
								if (page_info == 1) {
									msg.what = 44;
								} else {
									msg.what = 47;
								}
								handler.sendMessage(msg);
								}
						} else {
							handler.sendEmptyMessage(-100);
						}
					} else {
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();
	}

	/**
	 * onCreateView attaches this only to img_back, which finishes the host activity; the other
	 * case opens NoticeInteActivity.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_back:
					getActivity().finish();
					break;
				case R.id.img_titlenotice:
					startActivity(new Intent(getActivity(),
							NoticeInteActivity.class));
					break;
				default:
					break;
			}
		}
	};
	
	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Records the tapped item through dao.add and redraws, then opens WebBrowserActivity
			// with a relative url carrying the infoId, that id, type id 3 and the title.
			final ClassifyInfo info = (ClassifyInfo) listView_xc.getItemAtPosition(position);
			// 添加该条信息到历史记录
			dao.add(info);
			adapter.notifyDataSetChanged();
			
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserActivity.class);
			Bundle bd = new Bundle();
			bd.putString("url","getClassifyInfoByInfoId.do"+"?infoId="+info.getInfoId());
			bd.putInt("infoid", info.getInfoId());
			bd.putInt("typeId", 3);
			bd.putString("title", "扶贫资讯");
			intent.putExtras(bd);
			startActivity(intent);
		}
	};
	
	/**
	 * Every code ends with onRefreshComplete and the progress dialog dismissed, so pull and
	 * load-more states always stop.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 44: {// 加载完成刷新
			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO decoder = (ResponseClassifyInfoDTO) msg.obj;
				if(page_info==1)
					classifyInfos.clear();
				List<ClassifyInfo> infos = decoder.getClassifyInfoList();
				//保存第一个item的id(刷新时作比较)
				if (infos!=null && infos.size()>0&& preferences.getInt("policy", 0) < infos.get(0).getInfoId()) {
					preferences.edit().putInt("policy", infos.get(0).getInfoId()).commit();
				}
				if(infos!=null)
					classifyInfos.addAll(infos);
				// Set after adding, so an empty page leaves the empty view reading no-information.
				emptyTxt.setText("暂无信息！");
				int size = classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
		}
			break;
		case 45: {
			showMsg("暂无信息！");
			emptyTxt.setText("暂无信息！");
		}
			break;
		case 46: {
			showMsg("暂无更多信息");
			emptyTxt.setText("暂无更多信息！");
		}
			break;
		case 47: {// 加载更多
			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO decoder = (ResponseClassifyInfoDTO) msg.obj;
				// Code 47 is sent only when page_info was not 1, so this clear runs only if a
				// refresh reset page_info before the message was handled.
				if(page_info==1)
					classifyInfos.clear();
				List<ClassifyInfo> infos = decoder.getClassifyInfoList();
				//保存第一个item的id(刷新时作比较)
				if (infos!=null && infos.size()>0 && preferences.getInt("policy", 0) < infos.get(0).getInfoId()) {
					preferences.edit().putInt("policy", infos.get(0).getInfoId()).commit();
					}
				classifyInfos.addAll(infos);
				int size = classifyInfos.size();
				adapter.notifyDataSetChanged();
				}

		}
			break;
		// These errors leave page_info as it is, so after a failed load-more of page 2 the next
		// load-more requests page 3.
		case -100:
			emptyTxt.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");
			break;
		case -300:
			// Only a toast here; the empty view keeps its previous text.
			Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_LONG).show();
			break;
		default:
			// Any code not listed above lands here.
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;

		}
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}
		
	/**
	 * onResume and onPause bracket the page statistics with the same mPageName.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		onUMPageStart(mPageName);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//友盟统计
		onUMPageEnd(mPageName);
	}
}
