/*
 * Shows a paged, pull-to-refresh list of entertainment items that it fetches from a server.
 * onCreateView binds the list view to an adapter over the shared infos list and loads the first
 * page if the network is up. init then posts a request on a worker thread and turns the outcome
 * into a message code: 100 carries the decoded reply, -100 means an empty body or a result code
 * other than 1, and -300 means an exception. handleMessage then updates infos and page_info.
 * Refresh sets page_info to 1, load-more raises it, and failures lower it while it is above 1.
 */
package com.cysalio.mitenoapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cysalio.mitenoapp.CYYDWebActivity;
import com.cysalio.mitenoapp.New_RecreaTionActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.New_VideoListAdapter;
import com.cysalio.mitenoapp.dto.RequestEntertainmentDTO;
import com.cysalio.mitenoapp.dto.ResponseEntertainmentDTO;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFragment extends BaseFragment {
	
	private View rootView;
	private List<EntertainmentInfo> infos;
	private New_VideoListAdapter adapter;
	/**
	 * Page to request next; it stays at 1 or more because rollbacks only happen while it is above
	 * 1.
	 */
	private int page_info = 1;
	private boolean isLog;
	private boolean fresh;
	private MyPullToListView listView_xc;
	private final String mPageName = "VideoFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.new_video_layout, null);
		// Logs an analytics event under "1009", the same module code that init puts in its
		// request.
		MobclickAgent.onEvent(getActivity(), "1009");

		infos = new ArrayList<EntertainmentInfo>();
		
		listView_xc = (MyPullToListView) rootView.findViewById(R.id.listView_video);
		adapter = new New_VideoListAdapter(getActivity(),infos);
		listView_xc.setAdapter(adapter);
		// Without network nothing loads at creation, so the list stays empty until the user
		// refreshes or loads more.
		if(NetState.isAvilable(getActivity())){
		// Only this first load sends isLog as true; load-more, refresh and setFresh all send
		// false.
		isLog = true;
		init(isLog, page_info);
		}
		
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				isLog = false;
				// Incremented before the request; the handler rolls it back if the request fails.
				page_info++;
				init(isLog, page_info);
			}
		});

		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isLog = false;
				// Resetting to 1 makes handleMessage clear infos when the reply arrives, so the
				// refreshed page replaces the list instead of being appended to it.
				page_info = 1;
				init(isLog, page_info);
			}
		});
		
		listView_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EntertainmentInfo expertNews = (EntertainmentInfo) parent
						.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(getActivity(),CYYDWebActivity.class);
				Bundle bundle = new Bundle();
				// The item's infoId is appended to a relative path, so infoId 42 gives
				// "getEntertainment.do?infoId=42".
				bundle.putString("url", "getEntertainment.do?infoId="+expertNews.getInfoId());
				bundle.putSerializable("WebNewsExpert", expertNews);
				bundle.putString("Newtitle", "\u5a31\u4e50\u751f\u6d3b");
				bundle.putInt("infoId", expertNews.getInfoId());
				bundle.putInt("haoping", expertNews.getPraiseHit());
				bundle.putInt("chaping", expertNews.getHit());
				bundle.putString("content", expertNews.getContent());
				intent.putExtras(bundle);
				// This is started through the host activity with request code 112, so Android
				// delivers the result to that activity rather than to this fragment's
				// onActivityResult.
				getActivity().startActivityForResult(intent, 112);
			}
		});


		((New_RecreaTionActivity)getActivity()).setOnKeyDownListener(downListener);
		return rootView;
	}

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
	
	/**
	 * Registered with the host activity at the end of onCreateView; a back key press finishes that
	 * activity.
	 */
	private New_RecreaTionActivity.OnKeyDownListener downListener= new New_RecreaTionActivity.OnKeyDownListener() {
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if(KeyEvent.KEYCODE_BACK==keyCode){
				getActivity().finish();
			}
			// Returns false for every key, including back.
			return false;
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * The parameters hide the fields of the same name, and the worker captures them, so the
	 * request uses the page and flag as they were at call time.
	 */
	private void init(final boolean isLog, final int page_info) {
		// Shown before the worker starts; handleMessage dismisses it after every message code,
		// including unknown ones.
		showProgressDialog("\u6b63\u5728\u5904\u7406\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestEntertainmentDTO request = new RequestEntertainmentDTO();
				request.setDeviceId(application.getDeviceId_2());
				request.setUserId(application.getUserId_2());
				request.setLog(isLog);
				request.setTypeId(2);
				request.setModuleCode("1009");
				request.setModuleName("\u5a31\u4e50\u89c6\u9891");
				request.setPage(page_info);
				HashMap<String, String> param = new HashMap<String, String>();
				// The whole request goes to the server as one form field, "jsonData", holding the
				// encoder's output.
				param.put("jsonData", encoder(request));
				System.out.println("param----" + param);
				try {
					// The blocking POST runs on the worker thread, and any exception thrown here
					// or while decoding is reported as -300.
					String result = requestByPost("http://server.example/yulu/getentlist.do", param);
					System.out.println("result--"+result);
					if (result != null && !"".equals(result)) {
						ResponseEntertainmentDTO dto = decoder(result,
								ResponseEntertainmentDTO.class);
						// A reply whose result code is not 1 is reported as an error.
						if (dto.getResultCode() == 1) {
							Message mesge = new Message();
							mesge.obj = dto;
							mesge.what = 100;
							handler.sendMessage(mesge);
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

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -300:
			showMsg("\u7f51\u7edc\u5f02\u5e38,\u8bf7\u91cd\u8bd5\uff01");
			// The guard keeps page_info at 1 or more: a failed load-more from page 3 goes back to
			// 2, and a failed refresh stays at 1.
			if (page_info > 1) {
				page_info--;
			}
			break;
		case -100:
			showMsg("\u7f51\u7edc\u5f02\u5e38,\u8bf7\u91cd\u8bd5\uff01");
			if (page_info > 1) {
				page_info--;
			}
			break;
		case 100:
			if (msg.obj != null && msg.obj instanceof ResponseEntertainmentDTO) {
				ResponseEntertainmentDTO responseEntertainmentDTO = (ResponseEntertainmentDTO) msg.obj;
				// This reads the field at reply time, not the page the request was sent with.
				if (page_info == 1) {
					infos.clear();
				}
				List<EntertainmentInfo> getInfos = responseEntertainmentDTO.getEntertainmentlist();
				// An empty or missing list only shows a message, and the list keeps whatever it
				// held, or nothing after a page-1 clear.
				if (getInfos == null || (getInfos != null && getInfos.size() == 0)) {
					showMsg("\u6ca1\u6709\u66f4\u591a\u4fe1\u606f!");
				}
				if (getInfos != null && getInfos.size() > 0) {
					// remember the newest infoId seen
					int maxNum = preferences.getInt("policy", 0);
					if (maxNum < getInfos.get(0).getInfoId()) {
						preferences.edit()
								.putInt("policy",
										getInfos.get(0).getInfoId()).commit();
					}
				}
				if (getInfos!=null) {
					infos.addAll(getInfos);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		// Runs for every message code, so the pull indicator stops even on errors.
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}
	/**
	 * Returns the flag last passed to setFresh; nothing else in this class reads it.
	 */
	public boolean isFresh() {
		return fresh;
	}

	public void setFresh(boolean fresh) {
		// The request is sent with page 1 and page_info is reset to 1, so the reply replaces the
		// list.
		page_info = 1;
		init(false, 1);
		// The flag is stored only after the reload has been started.
		this.fresh = fresh;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause, so analytics tracks the time this fragment is visible.
		MobclickAgent.onPageStart(mPageName);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
}
