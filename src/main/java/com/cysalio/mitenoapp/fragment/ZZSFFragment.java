/*
 * Shows a paged list of type-3 info items with pull-to-refresh and load-more, backed by
 * `SHJDAdapter`. `init` posts a request on a new thread using the shared `page_info` and `isLog`
 * fields. The outcome comes back as a handler message code, which `handleMessage` turns into list
 * changes or error text before ending the refresh and closing the progress dialog. Tapping a row
 * stores the item through `PolicyDao` and opens its detail page. Page views and the opening of
 * this screen are reported to the analytics agent.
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
import com.cysalio.mitenoapp.adapter.SHJDAdapter;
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

public class ZZSFFragment extends BaseFragment {

	/**
	 * Page name passed to the analytics page start and end calls in `onResume` and `onPause`.
	 */
	private final String mPageName = "ZZSFFragment";
	private ImageView img_back;
	private TextView txt_title;
	private View rootview;
	private List<ClassifyInfo> classifyInfos;
	private SHJDAdapter adapter;
	private MyPullToListView listView_xc;
	/**
	 * 1-based page to fetch next; load-more adds one, refresh resets it to 1, and the worker
	 * thread reads it when the request is built.
	 */
	private int page_info = 1;
	/**
	 * True only for the load started from `onCreateView`; the pull listeners set it false.
	 */
	private boolean isLog;
	private TextView emptyTxt;
	private PolicyDao dao;

	/**
	 * The fragment argument holding the position.
	 */
	private static final String ARG_POSITION = "position";

	/**
	 * Returns a new instance of this fragment for the given position.
	 */
	public static ZZSFFragment newInstance(int position) {
		ZZSFFragment fragment = new ZZSFFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		System.out.println("position----" + position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Public no-argument constructor, which the framework uses when it re-creates the fragment.
	 */
	public ZZSFFragment() {
	}

	@Override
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
		// Logs an analytics event each time the view is created, using the same code as the
		// request's module code.
		MobclickAgent.onEvent(getActivity(), "1012");
		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		RelativeLayout view = (RelativeLayout) rootview
				.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) rootview.findViewById(R.id.emptylist_txt);
		// The first fetch is only attempted with a network; otherwise the empty view explains why
		// the list is blank.
		if (NetState.isAvilable(getActivity())) {
			isLog = true;
			init();
			emptyTxt.setText("资讯加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listView_xc.setEmptyView(view);
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				isLog = false;
				// The page is advanced before the request; `init` undoes it if there is no
				// network.
				page_info += 1;
				init();
			}
		});

		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isLog = false;
				// Reset to page 1, so the reply comes back as message 44 and the handler clears
				// the current rows first.
				page_info = 1;
				init();
			}
		});
		return rootview;
	}

	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only `img_back` is given this listener in this fragment.
			switch (v.getId()) {
			case R.id.img_back:
				getActivity().finish();
				break;
            case R.id.img_titlenotice:
	    		startActivity(new Intent(getActivity(),NoticeInteActivity.class));
				break;
			}
		}
	};
	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ClassifyInfo classifyInfo = (ClassifyInfo) listView_xc
					.getItemAtPosition(position);
			// The item is saved through the DAO before `notifyDataSetChanged`, so the redraw runs
			// after it is stored.
			dao.add(classifyInfo);
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserActivity.class);
			Bundle bundle = new Bundle();
			// Relative detail URL; for example, infoId 8 gives
			// "getClassifyInfoByInfoId.do?infoId=8".
			bundle.putString("url", "getClassifyInfoByInfoId.do?infoId="
					+ classifyInfo.getInfoId());
			bundle.putInt("infoid", classifyInfo.getInfoId());
			// Type 3, the same type id as the list request in `init`.
			bundle.putInt("typeId", 3);

			bundle.putString("title", "新鲜事");

			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * Runs only when the network is available; otherwise -100 is posted and load-more's increment
	 * of page_info is undone. The request runs on a new thread and results come back
	 * only as handler messages.
	 */
	private void init() {
		if (NetState.isAvilable(getActivity())) {
			showProgressDialog("正在加载数据,请稍等...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestClassifyInfoDTO request = new RequestClassifyInfoDTO();
					// Type, module code and module name are fixed; only the page, the first-load
					// flag and the app's device, user and region values vary.
					request.setLog(isLog);
					request.setTypeId(3);
					request.setModuleCode("1012");
					request.setModuleName("掌中说法");
					request.setPage(page_info);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionCode(application.getRegionCode());
					HashMap<String, String> param = new HashMap<String, String>();
					// The request DTO travels as one encoded form field, `jsonData`.
					param.put("jsonData", encoder(request));
					System.out.println("param3----" + param);
					try {
						String result = requestByPost("http://app.example/yulu/getClassifyInfoById.do",
								param);
						System.out.println("扶贫咨询的result3---" + result);
						// A null or empty reply body becomes message -100.
						if (result != null && !"".equals(result)) {

							ResponseClassifyInfoDTO responseUserDTO = decoder(
									result, ResponseClassifyInfoDTO.class);
							// Any result code other than 1 is reported as -100, the same as an
							// empty reply.
							if (responseUserDTO.getResultCode() == 1) {

								if (responseUserDTO.getClassifyInfoList() == null) {

									handler.sendEmptyMessage(46);
								} else {

									// A list that arrives with a server message still goes out as
									// 46 ("no more info"), and its rows are not added.
									if (responseUserDTO.getMessage() != null) {

										Message mesge = Message.obtain();
										mesge.obj = responseUserDTO;
										mesge.what = 46;
										handler.sendMessage(mesge);
									} else {
										Message mesge = Message.obtain();
										mesge.obj = responseUserDTO;
										// 44 for the first page, 47 for further pages
										if (page_info == 1) {

											mesge.what = 44;
										} else {

											mesge.what = 47;
										}
										handler.sendMessage(mesge);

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
						// Failures thrown during the request or decoding produce a toast through
						// message -300 and leave the empty text unchanged.
						handler.sendEmptyMessage(-300);

					}
				}
			}).start();
		} else {
			// Undoes the load-more step when offline, never going below page 1.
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
			Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_LONG)
					.show();

			break;
		case -100:
			emptyTxt.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");

			break;
		case 44:

			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO responseClassifyInfoDTO = (ResponseClassifyInfoDTO) msg.obj;
				// Uses the field's current value, so the clear depends on `page_info` when the
				// message is handled.
				if (page_info == 1) {

					classifyInfos.clear();
				}
				List<ClassifyInfo> infos = responseClassifyInfoDTO
						.getClassifyInfoList();

				if (infos != null && infos.size() > 0) {
					// Stores the first item's `infoId` under "policy" only when it exceeds the
					// stored value; for example, stored 40 and first id 52 stores 52.
					int maxNum = preferences.getInt("policy", 0);
					if (maxNum < infos.get(0).getInfoId()) {
						preferences.edit()
								.putInt("policy", infos.get(0).getInfoId())
								.commit();
					}
				}
				if (infos != null) {

					classifyInfos.addAll(infos);
				}
				// Once a first page has loaded, an empty result shows "no info" instead of the
				// loading text.
				emptyTxt.setText("暂无信息！");
				classifyInfos.size();
				adapter.notifyDataSetChanged();
			}

			break;
		case 45:
			showMsg("暂无信息！");
			emptyTxt.setText("暂无信息！");
			break;
		case 46:
			showMsg("暂无更多信息");
			emptyTxt.setText("暂无更多信息！");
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
								.putInt("policy", infos.get(0).getInfoId())
								.commit();
					}
				}

				// Later pages are appended to the rows already shown.
				classifyInfos.addAll(infos);

				classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;
		}
		// Runs after every message code, so the list's refresh state and the progress dialog are
		// always cleared.
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with `onPageEnd` in `onPause` so that analytics times each visible stretch of this
		// page.
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}
}
