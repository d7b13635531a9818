/*
 * Shows a paged, pull-to-refresh list of classify-info items, with a status text in the list's
 * empty view. init checks the network and then posts a request on a worker thread that reads the
 * isLog and page_info fields as they stand when it runs. The worker turns the reply into a code:
 * 44 for a first page, 47 for later pages, 46 for no list or a reply with a message, -100 for
 * failure or no network, and -300 for an exception. handleMessage merges the items into
 * classifyInfos, updates the status text, and always ends the refresh indicator and the progress
 * dialog. Tapping an item stores it through PolicyDao and opens it in WebBrowserActivity.
 */
package com.cysalio.mitenoapp.fragment;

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

import com.cysalio.mitenoapp.NoticeInteActivity;
import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.WebBrowserActivity;
import com.cysalio.mitenoapp.adapter.PolicyAdapter;
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZCFGFragment extends BaseFragment {
	private ImageView img_back;
	private TextView txt_title;
	private View rootview;
	private MyPullToListView listView_xc;
	private List<ClassifyInfo> classifyInfos;
	private PolicyAdapter adapter;
	private int page_info = 1;
	private PolicyDao dao;
	private boolean isLog;
	private TextView emptyTxt;
	private static final String ARG_POSITION = "position";
	private final String mPageName = "ZCFGFragment";

	/**
	 * Stores position in the arguments bundle under ARG_POSITION; nothing else in this class reads
	 * it back.
	 */
	public static ZCFGFragment newInstance(int position) {
		ZCFGFragment f = new ZCFGFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		System.out.println("position----"+position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.new_policyfrag_layout, null);
		img_back = (ImageView) rootview.findViewById(R.id.img_back);

		// Only the back image gets this listener here, and in its handler that view finishes the
		// host activity.
		img_back.setOnClickListener(listener);
		txt_title = (TextView) rootview.findViewById(R.id.txt_title);
		txt_title.setText("\u6276\u8d2b\u8d44\u8baf");

		classifyInfos = new ArrayList<ClassifyInfo>();
		listView_xc = (MyPullToListView) rootview.findViewById(R.id.listView_zcxc);
		adapter = new PolicyAdapter(getActivity(), classifyInfos);
		dao = new PolicyDao(getActivity());
		MobclickAgent.onEvent(getActivity(), "1010");
		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		// This layout becomes the list's empty view below, so emptyTxt is what the user sees while
		// classifyInfos is empty.
		RelativeLayout view = (RelativeLayout) rootview
				.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) rootview.findViewById(R.id.emptylist_txt);
		if (NetState.isAvilable(getActivity())) {
			isLog = true;
			init();
			// The loading text is set after init has started, and handleMessage later replaces it
			// for every reply code except 47.
			emptyTxt.setText("\u8d44\u8baf\u52a0\u8f7d\u4e2d...");
		} else {
			emptyTxt.setText("\u6ca1\u6709\u6709\u6548\u7684\u7f51\u7edc\u8fde\u63a5\uff01");
		}
		listView_xc.setEmptyView(view);
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				isLog = false;
				page_info++;
				init();
			}
		});

		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isLog = false;
				// With page_info back at 1, the worker answers with code 44, which clears
				// classifyInfos before adding the new page.
				page_info = 1;
				init();
			}
		});
		return rootview;
	}

	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				getActivity().finish();
				break;
			case R.id.img_titlenotice:
				startActivity(new Intent(getActivity(), NoticeInteActivity.class));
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
			// The item comes from the list view's own adapter lookup, not from classifyInfos.
			ClassifyInfo info = (ClassifyInfo) listView_xc
					.getItemAtPosition(position);
			// The item is stored before the adapter is told to redraw, so the redraw happens after
			// the store.
			dao.add(info);

			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", "getClassifyInfoByInfoId.do?infoId="
					+ info.getInfoId());
			bundle.putInt("infoid", info.getInfoId());
			// typeId 1 matches the typeId that init sends in the list request.
			bundle.putInt("typeId", 1);
			bundle.putString("title", "\u65b0\u9c9c\u4e8b");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	private void init() {
		// With no network a -100 message is posted, so the spinner stops and load-more's
		// increment of page_info is undone.
		if (NetState.isAvilable(getActivity())) {
			showProgressDialog("\u6b63\u5728\u52a0\u8f7d\u6570\u636e,\u8bf7\u7a0d\u7b49...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Fields are read here on the worker thread, so a refresh or load-more made
					// before the thread runs changes what gets requested.
					RequestClassifyInfoDTO request = new RequestClassifyInfoDTO();
					request.setLog(isLog);
					request.setTypeId(1);
					request.setModuleCode("1010");
					request.setModuleName("\u653f\u7b56\u6cd5\u89c4");
					request.setPage(page_info);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					// Unlike the video list request, this one also carries the region code.
					request.setRegionCode(application.getRegionCode());

					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost("http://server.example/yulu/getExinfooen.do",
								param);
						System.out.println("\u6276\u8d2b\u54a8\u8be2\u7684result---" + result);
						// An empty or null body is reported like a failed result code.
						if (result != null && !"".equals(result)) {
							ResponseClassifyInfoDTO responseUserDTO = decoder(
									result, ResponseClassifyInfoDTO.class);
							if (responseUserDTO.getResultCode() == 1) {
								if (responseUserDTO.getClassifyInfoList() == null) {
									// In both 46 cases handleMessage ignores the attached reply,
									// so the list is not changed even when the reply holds items.
									handler.sendEmptyMessage(46);
								} else if (responseUserDTO.getMessage() != null) {
									Message mesge = Message.obtain();
									mesge.obj = responseUserDTO;
									mesge.what = 46;
									handler.sendMessage(mesge);
								} else {

									Message mesge = Message.obtain();
									mesge.obj = responseUserDTO;
									// 44: first page, 47: further pages
									if (page_info == 1) {
										mesge.what = 44;
									} else {
										mesge.what = 47;
									}
									handler.sendMessage(mesge);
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
		} else {
			// The same guard as the failure path keeps page_info at 1 or more.
			if (page_info > 1) {
				page_info--;
			}
			handler.sendEmptyMessage(-100);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -300:
			// A duration of 1 is Toast.LENGTH_LONG; the empty-view text is left unchanged here.
			Toast.makeText(getActivity(), "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u91cd\u8bd5\uff01", 1).show();
			break;
		case -100:
			// This text is visible only while the list is empty; over an existing list the toast
			// from showMsg is the only feedback.
			emptyTxt.setText("\u7f51\u7edc\u5f02\u5e38,\u8bf7\u91cd\u8bd5\uff01");
			showMsg("\u7f51\u7edc\u5f02\u5e38,\u8bf7\u91cd\u8bd5\uff01");
			break;
		case 44:

			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;
				if (page_info == 1) {
					classifyInfos.clear();
				}
				List<ClassifyInfo> infos = responseClassifyInfoDTO
						.getClassifyInfoList();

				if (infos != null && infos.size() > 0) {
					int maxNum = preferences.getInt("policy", 0);
					if (maxNum < infos.get(0).getInfoId()) {
						preferences.edit()
								.putInt("policy",
										infos.get(0).getInfoId()).commit();
					}
				}
				if (infos != null) {
					classifyInfos.addAll(infos);
				}
				// Set even when items were added; the user sees it only when the first page comes
				// back empty.
				emptyTxt.setText("\u6682\u65e0\u4fe1\u606f\uff01");
				int size = classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		case 45:
			showMsg("\u6682\u65e0\u4fe1\u606f\uff01");
			emptyTxt.setText("\u6682\u65e0\u4fe1\u606f\uff01");
			break;
		case 46:
			showMsg("\u6682\u65e0\u66f4\u591a\u4fe1\u606f");
			emptyTxt.setText("\u6682\u65e0\u66f4\u591a\u4fe1\u606f\uff01");
			break;
		case 47:
			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;
				if (page_info == 1) {
					classifyInfos.clear();
				}
				List<ClassifyInfo> infos = responseClassifyInfoDTO
						.getClassifyInfoList();
				if (infos != null && infos.size() > 0) {
					int maxNum = preferences.getInt("policy", 0);
					if (maxNum < infos.get(0).getInfoId()) {
						preferences.edit()
								.putInt("policy",
										infos.get(0).getInfoId()).commit();
					}
				}
				// There is no null check here because the worker sends 47 only after finding the
				// list non-null.
				classifyInfos.addAll(infos);
				int size = classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			// Covers any code not listed above, including codes that init never sends.
			emptyTxt.setText("\u6682\u65e0\u4fe1\u606f,\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
			break;
		}
		// Runs after every message code, so both the pull indicator and the progress dialog always
		// stop.
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
}
