/*
 * Shows a paged, pull-to-refresh list of items requested with type 7 and module code "1040".
 * Requests run on a background thread in init, which reads the page_info and isLog fields and
 * posts a what code to handler with the decoded response. handleMessage switches on the same
 * codes, clears or appends to classifyInfos, and tells the adapter to redraw. Tapping an item
 * records it through PolicyDao and opens WebBrowserActivity with a URL built from its infoId.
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
import com.cysalio.mitenoapp.fpzx.adapter.SBZSAdapter;
import com.cysalio.mitenoapp.fpzx.nbgg.NoticeInteActivity;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SBZSFragment extends BaseFragment {

	/**
	 * The fragment argument representing the position of this fragment.
	 */
	private static final String ARG_POSITION = "position";
	private View rootview;
	private ImageView img_back;

	private TextView txt_title;

	/**
	 * The same list instance is handed to the adapter, so it must be changed in place and never
	 * reassigned, followed by notifyDataSetChanged.
	 */
	private List<ClassifyInfo> classifyInfos;
	private MyPullToListView listView_xc;

	/**
	 * One-based page number: refresh resets it to 1 and load-more increments it. Both the request
	 * thread and handleMessage read it.
	 */
	private int page_info = 1;
	private SBZSAdapter adapter;

	/**
	 * True only for the first request made from onCreateView; refresh and load-more send false.
	 */
	private boolean isLog;

	private TextView emptyTxt;

	private PolicyDao dao;
	private final String mPageName = "SBZSFragment";

	/**
	 * Returns a new instance of this fragment for the given position.
	 */
	public static SBZSFragment newInstance(int position) {
		SBZSFragment fragment = new SBZSFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.new_sbzs_layout, null);
		img_back = (ImageView) rootview.findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) rootview.findViewById(R.id.txt_title);
		txt_title.setText("扶贫资讯");

		classifyInfos = new ArrayList<ClassifyInfo>();
		listView_xc = (MyPullToListView) rootview
				.findViewById(R.id.listView_sbzs);

		adapter = new SBZSAdapter(getActivity(), classifyInfos);
		dao = new PolicyDao(getActivity());

		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);

		umengEvent("1083");

		RelativeLayout layout = (RelativeLayout) rootview
				.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) rootview.findViewById(R.id.emptylist_txt);
		// The loading text shows only when a request is actually started. Otherwise the empty view
		// keeps the no-network text.
		boolean isNet = NetState.isAvilable(getActivity());
		if (isNet) {
			isLog = true;
			init();
			emptyTxt.setText("资讯加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The empty layout stands in for the list while classifyInfos has no items, so emptyTxt is
		// what the user sees.
		listView_xc.setEmptyView(layout);

		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The page is raised before init, so after the first page the request asks for
				// page 2.
				isLog = false;
				page_info++;
				init();
			}
		});

		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the reply arrive as code 44, and handleMessage then
				// clears the old items before adding the new ones.
				isLog = false;
				page_info = 1;
				init();
			}
		});

		return rootview;
	}

	/**
	 * Background request for page_info; replies go to the handler as 44 (first page), 47 (later
	 * page), 46 (null list or non-null message), -100 (result code not 1, or an empty reply) or
	 * -300 (exception).
	 */
	private void init() {
		// Sending -300 here still reaches handleMessage, which always ends the pull-to-refresh
		// state.
		if (!NetState.isAvilable(getActivity())) {
			handler.sendEmptyMessage(-300);
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {

				RequestClassifyInfoDTO dto = new RequestClassifyInfoDTO();
				{
					dto.setLog(isLog);
					dto.setTypeId(7);
					dto.setModuleCode("1040");
					dto.setModuleName("申报助手");
					dto.setPage(page_info);
					dto.setDeviceId(application.getDeviceId_2());
					dto.setUserId(application.getUserId_2());
					dto.setRegionCode(application.getRegionCode());
				}

				Map<String, String> param = new HashMap<String, String>();
				param.put("jsonData", encoder(dto));
				System.out.println("param7----" + param);
				try {
					String result = requestByPost("http://service.example/yulu/getClassifyInfoById.do",
							param);
					System.out.println("扶贫咨询的result7---" + result);
					if (null != result && !"".equals(result)) {
						ResponseClassifyInfoDTO responeDto = decoder(result,
								ResponseClassifyInfoDTO.class);
						if (responeDto.getResultCode() == 1) {
							// This code is sent with no obj, so handleMessage only shows the
							// no-more text.
							if (responeDto.getClassifyInfoList() == null) {
								handler.sendEmptyMessage(46);
							} else {
								// A non-null message routes to code 46 even when a list is
								// present, so those items are not added.
								if (responeDto.getMessage() != null) {
									Message message = Message.obtain();
									message.obj = responeDto;
									message.what = 46;
									handler.sendMessage(message);
								} else {
									// 44 for the first page, 47 for further pages
									Message message = Message.obtain();
									message.obj = responeDto;
									// page_info is read when the reply arrives. For example, a
									// reply for page 3 is sent as 47.
									if (page_info == 1) {
										message.what = 44;
									} else {
										message.what = 47;
									}
									handler.sendMessage(message);
								}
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

	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				getActivity().finish();
				break;
			case R.id.img_titlenotice:
				Intent noticeIntent = new Intent(getActivity(),
						NoticeInteActivity.class);
				startActivity(noticeIntent);
				break;
			}

		}
	};

	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the list view's own getItemAtPosition, not from an index into
			// classifyInfos.
			ClassifyInfo page = (ClassifyInfo) listView_xc
					.getItemAtPosition(position);
			dao.add(page);
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserActivity.class);
			Bundle bundle = new Bundle();
			// This is a relative path. For example, infoId 25 gives
			// "getClassifyInfoByInfoId.do?infoId=25".
			bundle.putString("url", "getClassifyInfoByInfoId.do?infoId="
					+ page.getInfoId());
			bundle.putInt("infoid", page.getInfoId());
			bundle.putInt("typeId", 3);
			bundle.putString("title", "扶贫资讯");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	protected void handleMessage(Message msg) {
		// Whatever the code, the refresh indicator and progress dialog are closed after the
		// switch.
		switch (msg.what) {
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO obj = (ResponseClassifyInfoDTO) msg.obj;
				// Clearing only on page 1 makes a refresh replace the items and later pages append
				// to them.
				if (page_info == 1) {
					classifyInfos.clear();
				}
				List<ClassifyInfo> classfyInfos = obj.getClassifyInfoList();

				if (null != classfyInfos && classfyInfos.size() > 0) {
					// "policy" keeps the largest first-item infoId seen. For example, with 10
					// stored, a first item of 12 stores 12, while a first item of 8 leaves 10.
					if (preferences.getInt("policy", 0) < classfyInfos.get(0)
							.getInfoId()) {
						preferences
								.edit()
								.putInt("policy",
										classfyInfos.get(0).getInfoId())
								.commit();
					}
				}

				if (null != classfyInfos)
					classifyInfos.addAll(classfyInfos);
				// This replaces the loading text, so an empty result shows the no-info text in the
				// empty view.
				emptyTxt.setText("暂无信息！");
				int size = classifyInfos.size();
				adapter.notifyDataSetChanged();

			}
			break;
		case 45:
			showMsg("暂无信息！");
			emptyTxt.setText("暂无信息！");
			break;

		// The list is left unchanged; only the toast and the empty text change.
		case 46:
			showMsg("暂无更多信息");
			emptyTxt.setText("暂无更多信息！");
			break;

		case 47:
			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO obj = (ResponseClassifyInfoDTO) msg.obj;
				if (page_info == 1) {
					classifyInfos.clear();
				}
				List<ClassifyInfo> classfyInfos = obj.getClassifyInfoList();
				if (null != classfyInfos && classfyInfos.size() > 0) {
					if (preferences.getInt("policy", 0) < classfyInfos.get(0)
							.getInfoId()) {
						preferences
								.edit()
								.putInt("policy",
										classfyInfos.get(0).getInfoId())
								.commit();
					}
				}
				classifyInfos.addAll(classfyInfos);
				int size = classifyInfos.size();
				adapter.notifyDataSetChanged();
			}

			break;

		// Only a toast; emptyTxt keeps whatever text it had before.
		case -300:
			Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_LONG).show();
			break;

		case -100:
			emptyTxt.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");
			break;

		default:
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;
		}
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}

	/**
	 * Page tracking starts here under mPageName and is closed by the matching call in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		onUMPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		onUMPageEnd(mPageName);
	}
}
