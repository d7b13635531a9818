/*
 * Shows a pull-to-refresh, load-more list of info items fetched page by page from the server.
 * `init` builds a request from the `page_info` and `isLog` fields, posts it on a new thread and
 * reports back only through handler message codes. `handleMessage` turns those codes into list
 * updates or error text. Every message ends the refresh state and closes the progress dialog.
 * Tapping a row records the item through `PolicyDao` and opens it in `WebBrowserActivity`.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZCFGFragment_back extends BaseFragment {

	private ImageView img_back;
	private TextView txt_title;
	private View rootview;
	private List<ClassifyInfo> classifyInfos;
	private PolicyAdapter adapter;
	private MyPullToListView listView_xc;
	/**
	 * 1-based page to request next; the listeners change it before calling `init`, and the worker
	 * thread reads it when it builds the request.
	 */
	private int page_info = 1;
	/**
	 * True only for the first load started from `onCreateView`; refresh and load-more both clear
	 * it before calling `init`.
	 */
	private boolean isLog;
	private TextView emptyTxt;
	private PolicyDao dao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.new_policyfrag_layout, null);

		img_back = (ImageView) rootview.findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) rootview.findViewById(R.id.txt_title);
		txt_title.setText("扶贫资讯");

		classifyInfos = new ArrayList<ClassifyInfo>();

		listView_xc = (MyPullToListView) rootview
				.findViewById(R.id.listView_zcxc);
		adapter = new PolicyAdapter(getActivity(), classifyInfos);
		dao = new PolicyDao(getActivity());
		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		RelativeLayout view = (RelativeLayout) rootview
				.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) rootview.findViewById(R.id.emptylist_txt);
		// The first load starts only when the network is up; otherwise the empty view shows the
		// no-network text and nothing is fetched until the user pulls.
		if (NetState.isAvilable(getActivity())) {
			isLog = true;
			init();
			emptyTxt.setText("资讯加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		// The list shows this layout while the adapter has no rows, so `emptyTxt` is what the user
		// sees before the first page arrives.
		listView_xc.setEmptyView(view);
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				isLog = false;
				// The page is advanced before the request; `init` steps it back when offline, so a
				// failed load-more retries the same page.
				page_info += 1;
				init();
			}
		});

		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isLog = false;
				// A refresh goes back to page 1, which makes the reply arrive as message 44, and
				// the handler then clears the old rows.
				page_info = 1;
				init();
			}
		});
		return rootview;
	}

	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only `img_back` is given this listener in this fragment, so the notice case is
			// reached only if another view is registered with it.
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
			// The tapped item is stored through the DAO before the adapter redraws, so the redraw
			// runs after the store.
			dao.add(classifyInfo);
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserActivity.class);
			Bundle bundle = new Bundle();
			// Relative URL for the detail page; for example, infoId 57 gives
			// "getClassifyInfoByInfoId.do?infoId=57".
			bundle.putString("url", "getClassifyInfoByInfoId.do?infoId="
					+ classifyInfo.getInfoId());
			bundle.putInt("infoid", classifyInfo.getInfoId());
			// Same type id (1) as the list request in `init`.
			bundle.putInt("typeId", 1);
			bundle.putString("title", "扶贫资讯");

			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	/**
	 * Runs only when the network is available; otherwise -100 is posted and load-more's increment
	 * of page_info is undone. The request is built on
	 * a worker thread and results return only through handler messages.
	 */
	private void init() {
		if (NetState.isAvilable(getActivity())) {
			showProgressDialog("正在加载数据,请稍等...");
			new Thread(new Runnable() {

				@Override
				public void run() {
					RequestClassifyInfoDTO request = new RequestClassifyInfoDTO();
					request.setLog(isLog);
					request.setTypeId(1);
					request.setModuleCode("1010");
					request.setModuleName("政策法规");
					// Read when the thread runs, so it picks up the value that the listener set
					// just before calling `init`.
					request.setPage(page_info);
					request.setDeviceId(application.getDeviceId_2());
					request.setUserId(application.getUserId_2());
					request.setRegionCode(application.getRegionCode());
					HashMap<String, String> param = new HashMap<String, String>();
					// The whole request DTO is encoded into the single form field `jsonData`.
					param.put("jsonData", encoder(request));
					System.out.println("param----" + param);
					try {
						String result = requestByPost("http://app.example/yulu/getClassifyInfoById.do",
								param);
						System.out.println("扶贫咨询的result---" + result);
						// A null or empty body is reported as message -100, the same as a
						// server-side failure.
						if (result != null && !"".equals(result)) {

							ResponseClassifyInfoDTO responseUserDTO = decoder(
									result, ResponseClassifyInfoDTO.class);
							// Only result code 1 counts as success; any other code posts -100.
							if (responseUserDTO.getResultCode() == 1) {

								if (responseUserDTO.getClassifyInfoList() == null) {

									handler.sendEmptyMessage(46);
								} else {

									// A non-null server message is treated as "no more data" (46),
									// even when a list came back.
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
						// Any exception from the request or decoding shows a toast through message
						// -300 instead of changing the empty text.
						e.printStackTrace();
						handler.sendEmptyMessage(-300);

					}
				}
			}).start();
		} else {
			// Undoes the load-more increment, but never drops below page 1.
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
				// This tests the current `page_info`, not the page this reply was requested for.
				if (page_info == 1) {

					classifyInfos.clear();
				}
				List<ClassifyInfo> infos = responseClassifyInfoDTO
						.getClassifyInfoList();

				if (infos != null && infos.size() > 0) {
					// Keeps in preferences the first item's `infoId` when it is larger than the
					// stored one; for example, stored 120 and first id 135 stores 135, while a
					// first id of 110 leaves 120.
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
				// Set after loading, so the empty view reads "no info" if the page came back
				// empty.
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

				// Later pages are appended after the rows already shown.
				classifyInfos.addAll(infos);

				classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;
		}
		// Every message code, errors included, reaches these two calls, so the pull indicator and
		// the progress dialog are always released.
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}

}
