/*
 * Shows a paged, pull-to-refresh list of ClassifyInfo items fetched from a server. init builds a
 * request from the shared fields page_info and isLog and posts it on a background thread. It
 * reports the outcome as a Message code through handler, and handleMessage replaces or appends
 * items in classifyInfos, the list the SHJDAdapter shows. Load-more raises page_info before
 * requesting, and handleMessage lowers it again when that page fails or brings nothing. Tapping a
 * row stores the item through PolicyDao and opens WebBrowserActivity for its detail page.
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
import com.cysalio.mitenoapp.adapter.SHJDAdapter;
import com.cysalio.mitenoapp.db.PolicyDao;
import com.cysalio.mitenoapp.dto.RequestClassifyInfoDTO;
import com.cysalio.mitenoapp.dto.ResponseClassifyInfoDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.fpzx.nbgg.NoticeInteActivity;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZZSFFragment extends BaseFragment {
	private static final String ARG_POSITION = "position";
	private ImageView img_back;
	private TextView txt_title;
	private View rootview;
	private MyPullToListView listView_xc;
	/**
	 * The same instance is handed to SHJDAdapter, so items added or cleared here appear once
	 * notifyDataSetChanged is called.
	 */
	private List<ClassifyInfo> classifyInfos;
	private SHJDAdapter adapter;
	private PolicyDao dao;
	/**
	 * Sent as the request's log flag. It is true only for the first load started from
	 * onCreateView; refresh and load-more set it false before calling init.
	 */
	private boolean isLog;
	private TextView emptyTxt;
	/**
	 * One-based page number sent with each request. A successful reply for page 1 is coded 44 and
	 * replaces the list; a reply for any later page is coded 47 and appends to it.
	 */
	private int page_info = 1;
	private final String mPageName = "ZZSFFragment";

	/**
	 * Creates the fragment with the given position stored in its argument Bundle under
	 * ARG_POSITION.
	 */
	public static ZZSFFragment newInstance(int position) {
		ZZSFFragment f = new ZZSFFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		System.out.println("position----" + position);
		f.setArguments(b);
		return f;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootview = inflater.inflate(R.layout.new_pzzfrag_layout, null);
		img_back = (ImageView) rootview.findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) rootview.findViewById(R.id.txt_title);
		txt_title.setText("扶贫资讯");
		classifyInfos = new ArrayList<ClassifyInfo>();
		listView_xc = (MyPullToListView) rootview
				.findViewById(R.id.listView_zcxc);
		adapter = new SHJDAdapter(getActivity(), classifyInfos);
		dao = new PolicyDao(getActivity());
		umengEvent("1012");
		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		RelativeLayout emptyLay = (RelativeLayout) rootview
				.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) rootview.findViewById(R.id.emptylist_txt);
		// The first load runs only when a network is available; otherwise the empty view reports
		// the missing connection and nothing is requested until the user refreshes.
		if (NetState.isAvilable(getActivity())) {
			isLog = true;
			init();
			emptyTxt.setText("资讯加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The list view shows emptyLay whenever the adapter has no rows, so emptyTxt is what the
		// user sees before and between loads.
		listView_xc.setEmptyView(emptyLay);// 空数据
		// 点击下一页
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			public void onLoadMore() {
				isLog = false;
				// The page counter is bumped before the request, and it is rolled back in
				// handleMessage if the request fails or returns nothing.
				page_info++;
				init();
			}
		});

		// 下拉刷新,重新加载数据
		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {
			public void onRefresh() {
				isLog = false;
				// Refresh goes back to page 1, so its reply is coded 44 and clears the old items
				// before adding the new ones.
				page_info = 1;
				init();
			}
		});

		return rootview;
	}

	/**
	 * With no network, sends the network-error message so handleMessage completes the refresh
	 * for that attempt.
	 */
	private void init() {
		if (!NetState.isAvilable(getActivity())) {
			handler.sendEmptyMessage(-300);
			return;
		}

		// The worker reads page_info and isLog when it runs, not when init is called.
		new Thread(new Runnable() {

			public void run() {
				RequestClassifyInfoDTO requestClassifyInfoDTO = new RequestClassifyInfoDTO();
				requestClassifyInfoDTO.setLog(isLog);
				requestClassifyInfoDTO.setTypeId(3);
				requestClassifyInfoDTO.setModuleCode("1012");
				requestClassifyInfoDTO.setModuleName("掌中说法");
				requestClassifyInfoDTO.setPage(page_info);
				requestClassifyInfoDTO.setDeviceId(application.getDeviceId_2());
				requestClassifyInfoDTO.setUserId(application.getUserId_2());
				requestClassifyInfoDTO
						.setRegionCode(application.getRegionCode());

				Map<String, String> param = new HashMap<String, String>();
				// The DTO is serialized by encoder into a single form field, jsonData.
				param.put("jsonData", encoder(requestClassifyInfoDTO));
				System.out.println("param3----" + param);
				try {
					String requestURL = "http://app.example/yulu/getClassifyInfoById.do";
					String result = requestByPost(requestURL, param);
					System.out.println("扶贫咨询的result3---" + result);
					// An empty or null response is reported as an error (-100).
					if (result != null && !"".equals(result)) {
						ResponseClassifyInfoDTO responseClassifyInfoDTO = decoder(
								result, ResponseClassifyInfoDTO.class);
						// The reply is mapped to a code. With resultCode 1, a null list gives 46,
						// a non-null message gives 46 carrying the DTO, and anything else gives 44
						// on page 1 or 47 on later pages. Any other resultCode, or a blank body,
						// gives -100.
						if (responseClassifyInfoDTO.getResultCode() == 1) {
							if (responseClassifyInfoDTO.getClassifyInfoList() == null) {
								handler.sendEmptyMessage(46);
							} else if (responseClassifyInfoDTO.getMessage() != null) {
								
									Message message = Message.obtain();
									message.obj = responseClassifyInfoDTO;
									message.what = 46;
									handler.sendMessage(message);
								
							} else {
								Message message = Message.obtain();
								message.obj = responseClassifyInfoDTO;
								if (page_info == 1) {
									message.what = 44;// 初始设置
								} else {
									message.what = 47;// 添加
								}
								handler.sendMessage(message);
							}
						} else {
							handler.sendEmptyMessage(-100);
						}

					} else {
						handler.sendEmptyMessage(-100);
					}
				} catch (Exception e) {
					// Any exception from the request or from decoding is reported as -300.
					e.printStackTrace();
					handler.sendEmptyMessage(-300);
				}
			}
		}).start();
	}

	protected void handleMessage(Message msg) {
		// Example: load-more moves page_info from 1 to 2; if that reply is -300, -100 or 46, it
		// drops back to 1, so the next load-more asks for page 2 again. Page 1 is never lowered.
		if (page_info > 1 && (msg.what == -300 || msg.what == -100 || msg.what == 46))
			page_info--;
		switch (msg.what) {
		case -300:
			Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_LONG).show();
			break;
		case -100:
			emptyTxt.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");
			break;
		case 44:
			if (msg.obj != null
					&& msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;
				// The list is cleared only for page 1, so a refresh replaces the items instead of
				// duplicating them.
				if (page_info == 1)
					classifyInfos.clear();
				List<ClassifyInfo> list = responseClassifyInfoDTO
						.getClassifyInfoList();

				if (list != null && list.size() > 0) {
					// The "policy" preference keeps the largest first-item infoId seen so far.
					// With 120 stored, a first item of 125 stores 125, while a first item of 110
					// leaves 120.
					if (preferences.getInt("policy", 0) < list.get(0)
							.getInfoId()) {
						preferences.edit()
								.putInt("policy", list.get(0).getInfoId())
								.commit();
					}
				}

				if (list != null) {
					classifyInfos.addAll(list);
				}
				// Set after every successful page-1 reply, so an empty result leaves the empty
				// view showing the no-information text.
				emptyTxt.setText("暂无信息！");

				int num = classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		case 45:
			showMsg("暂无信息！");
			emptyTxt.setText("暂无信息！");
			break;
		case 46:// 没有更多信息了
			showMsg("暂无更多信息");
			emptyTxt.setText("暂无更多信息！");
			break;
		// Appends a later page; the preference update matches case 44.
		case 47:
			if (msg.obj != null
					&& msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;
				if (page_info == 1)
					classifyInfos.clear();
				List<ClassifyInfo> list = responseClassifyInfoDTO
						.getClassifyInfoList();
				if (list != null && list.size() > 0) {
					if (preferences.getInt("policy", 0) < list.get(0)
							.getInfoId()) {
						preferences.edit()
								.putInt("policy", list.get(0).getInfoId())
								.commit();
					}
				}
				classifyInfos.addAll(list);
				int num = classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		// Any code not listed above only changes the empty-view text.
		default:
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;
		}
		// Runs for every message, errors included, so the pull or load-more indicator always ends
		// and any progress dialog is dismissed.
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}

	/**
	 * onCreateView attaches this to img_back, which finishes the host activity; the
	 * img_titlenotice case opens NoticeInteActivity.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				getActivity().finish();
				break;
			case R.id.img_titlenotice:
				startActivity(new Intent(getActivity(), NoticeInteActivity.class));
				break;
			}
		}
	};

	/*
	 * listView条目的点击事件,跳转到相应的资讯详情
	 */
	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {

		// The item is taken from the list view by position rather than indexed into classifyInfos
		// directly.
		public void onItemClick(AdapterView<?> adapter, View view,
				int position, long id) {
			ClassifyInfo classifyInfo = (ClassifyInfo) listView_xc
					.getItemAtPosition(position);
			// The item is stored through PolicyDao before the adapter is refreshed, so its row can
			// be redrawn with the new state.
			dao.add(classifyInfo);
			ZZSFFragment.this.adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserActivity.class);
			Bundle bundle = new Bundle();

			// The detail path is relative and carries the item's id; for infoId 57 it becomes
			// "getClassifyInfoByInfoId.do?infoId=57". The typeId of 3 matches the one the list
			// request uses.
			bundle.putString("url", "getClassifyInfoByInfoId.do"
					+ "?infoId=" + classifyInfo.getInfoId());
			bundle.putInt("infoid", classifyInfo.getInfoId());
			bundle.putInt("typeId", 3);
			bundle.putString("title", "扶贫资讯");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * Page tracking starts here and ends in onPause, both under mPageName.
	 */
	public void onResume() {
		super.onResume();
		onUMPageStart(mPageName); // 统计页面
	}

	public void onPause() {
		super.onPause();
		onUMPageEnd(mPageName);
	}

}
