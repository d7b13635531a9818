/*
 * Shows a paged, pull-to-refresh list of information items of type 4 under module code 1025,
 * rendered by EntertainSportsAdapter. The first load runs from onCreateView when the network is
 * up. Refresh and load-more set page_info and isLog, then call init(). init() posts the request
 * from a new thread and hands a message code to handleMessage on the UI side. handleMessage clears
 * or extends classifyInfos and records the first item's id in the "policy" preference. A tapped
 * item is stored through the DAO and opened in WebBrowserActivity. Unlike a plain retry, an
 * offline load-more steps page_info back so the same page is asked for next time.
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
import com.cysalio.mitenoapp.fpzx.adapter.EntertainSportsAdapter;
import com.cysalio.mitenoapp.fpzx.nbgg.NoticeInteActivity;
import com.cysalio.mitenoapp.fragment.BaseFragment;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 娱乐圈信息列表
 */
public class EntertainmentCircleFragment extends BaseFragment {

	private final String mPageName = "EntertainmentCircleFragment";
	private boolean isLog;// 是否为首次加载的标识,true时为首次加载
	/**
	 * Shared with the adapter by reference, so changes made in handleMessage show up after
	 * notifyDataSetChanged without rebuilding the adapter.
	 */
	private List<ClassifyInfo> classifyInfos;
	private MyPullToListView listView_xc;;
	private EntertainSportsAdapter adapter;
	private TextView emptyTxt;
	private PolicyDao dao;
	private View rootview;
	private ImageView img_back;
	private TextView txt_title;
	private static final String ARG_POSITION = "position";
	/**
	 * Current one-based page. 1 means the next response replaces the list, and anything higher
	 * means it is appended.
	 */
	private int page_info = 1;
	/**
	 * Returns a new instance of this fragment for the given section number.
	 */
	public static EntertainmentCircleFragment newInstance(int position) {
		EntertainmentCircleFragment fragment = new EntertainmentCircleFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	public EntertainmentCircleFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootview = inflater.inflate(R.layout.new_pylfrag_layout, null);
		img_back = (ImageView) rootview.findViewById(R.id.img_back);
		img_back.setOnClickListener(listener);
		txt_title = (TextView) rootview.findViewById(R.id.txt_title);
		txt_title.setText("扶贫资讯");
		classifyInfos = new ArrayList<ClassifyInfo>();
		listView_xc = (MyPullToListView) rootview
				.findViewById(R.id.listView_zcxc);
		adapter = new EntertainSportsAdapter(getActivity(), classifyInfos);
		dao = new PolicyDao(getActivity());
		umengEvent("1025");
		listView_xc.setAdapter(adapter);
		listView_xc.setOnItemClickListener(item_listener);
		RelativeLayout emptylist_lay = (RelativeLayout) rootview
				.findViewById(R.id.emptylist_lay);
		emptyTxt = (TextView) rootview.findViewById(R.id.emptylist_txt);
		// Without a network the fragment starts with a no-connection message and no request. A
		// later pull to refresh retries through init().
		if (NetState.isAvilable(getActivity())) {

			isLog = true;
			init();
			emptyTxt.setText("资讯加载中...");
		} else {
			emptyTxt.setText("没有有效的网络连接！");
		}
		listView_xc.setEmptyView(emptylist_lay);
		listView_xc
				.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						// Load-more moves to the following page and flags the request as not
						// first. For example, page 2 shown becomes a request for page 3.
						isLog = false;
						page_info++;
						init();
					}
				});
		listView_xc
				.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Going back to page 1 makes the response arrive as code 44, which clears
						// the old rows first.
						isLog = false;
						page_info = 1;
						init();
					}
				});

		return rootview;
	}

	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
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
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// After the row is passed to dao.add, the adapter is refreshed so rows are redrawn
			// before the browser activity starts.
			ClassifyInfo po = (ClassifyInfo) listView_xc
					.getItemAtPosition(position);
			dao.add(po);
			adapter.notifyDataSetChanged();
			Intent it = new Intent();
			it.setClass(getActivity(), WebBrowserActivity.class);
			Bundle bundle = new Bundle();
			// The item id is appended to a relative path, so infoId 7 yields
			// "getClassifyInfoByInfoId.do?infoId=7". typeId 3 and the title travel in the same
			// bundle.
			bundle.putString("url", "getClassifyInfoByInfoId.do?infoId="
					+ po.getInfoId());
			bundle.putInt("infoid", po.getInfoId());
			bundle.putInt("typeId", 3);
			bundle.putString("title", "扶贫资讯");
			it.putExtras(bundle);
			startActivity(it);
		}
	};

	private void init() {
		if (!NetState.isAvilable(getActivity())) {
			// Undo the load-more increment when offline so the page is not skipped. For example,
			// page_info 3 goes back to 2, and the next load-more asks for 3 again. Page 1 is never
			// lowered.
			if (page_info > 1)
				page_info--;
			handler.sendEmptyMessage(-300);
			return;
		}
		// The network call runs off the UI thread and reports back only through handler messages.
		// A null or empty reply and a non-1 result code both become -100, and any thrown exception
		// becomes -300.
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestClassifyInfoDTO requestClassifyInfoDTO = new RequestClassifyInfoDTO();
				// isLog and page_info are read here, on the worker thread, at the moment it runs.
				requestClassifyInfoDTO.setLog(isLog);
				requestClassifyInfoDTO.setTypeId(4);
				requestClassifyInfoDTO.setModuleCode("1025");
				requestClassifyInfoDTO.setModuleName("娱乐圈");
				requestClassifyInfoDTO.setPage(page_info);
				requestClassifyInfoDTO.setDeviceId(application.getDeviceId_2());
				requestClassifyInfoDTO.setUserId(application.getUserId_2());
				requestClassifyInfoDTO.setRegionCode(application
						.getRegionCode());
				Map<String, String> params = new HashMap<String, String>();
				params.put("jsonData", encoder(requestClassifyInfoDTO));
				System.out.println("param-4---" + params);
				try {
					String result = requestByPost(
							"http://service.example/yulu/getClassifyInfoById.do", params);
					System.out.println("扶贫咨询的result4---" + result);
					// An empty or null response is reported as -100, so the refresh indicator is
					// completed.
					if (result == null || "".equals(result)) {
						handler.sendEmptyMessage(-100);
						return;
					}
					ResponseClassifyInfoDTO responseClassifyInfoDTO = decoder(
							result, ResponseClassifyInfoDTO.class);

					if (responseClassifyInfoDTO.getResultCode() == 1) {

						if (responseClassifyInfoDTO.getClassifyInfoList() == null) {
							handler.sendEmptyMessage(46);

						} else if (responseClassifyInfoDTO.getMessage() != null) {
							// A response with a non-null message is reported as 46, the
							// no-more-information case, with the response attached.
							Message message = Message.obtain();
							message.obj = responseClassifyInfoDTO;
							message.what = 46;
							handler.sendMessage(message);
						} else {
							Message message = Message.obtain();
							message.obj = responseClassifyInfoDTO;
							// The page number at send time picks 44 (replace the list) or 47
							// (append to it).
							if (page_info == 1)
								message.what = 44;
							else {
								message.what = 47;
							}
							handler.sendMessage(message);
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
	 * Every code ends by completing the pull-to-refresh indicator and dismissing the progress
	 * dialog, so a stuck spinner clears whatever init() reports.
	 */
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case -300:
			Toast.makeText(getActivity(), "网络异常,请重试！", Toast.LENGTH_LONG).show();
			break;
		case -100:
			emptyTxt.setText("网络异常,请重试！");
			showMsg("网络异常,请重试！");
			break;
		case 44:
			if (msg.obj != null && msg.obj instanceof ResponseClassifyInfoDTO) {
				ResponseClassifyInfoDTO dto = (ResponseClassifyInfoDTO) msg.obj;
				// Clearing only when page_info is 1 keeps earlier pages when later ones arrive.
				if (page_info == 1)
					classifyInfos.clear();
				List<ClassifyInfo> list = dto.getClassifyInfoList();

				// Only the first item's id is compared with the stored "policy" value, which
				// defaults to 0, and it is written only when larger. For example, stored 50 with
				// first id 64 becomes 64.
				if (list != null && list.size() > 0) {
					// 与SharedPreferencs中最新信息做对比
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
				// Shown if the list is still empty after a successful first page, replacing the
				// loading text.
				emptyTxt.setText("暂无信息！");
				int count = classifyInfos.size();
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
				ResponseClassifyInfoDTO dto = (ResponseClassifyInfoDTO) msg.obj;
				// page_info is read again here, on the UI thread, when the message is handled, not
				// when the request was sent.
				if (page_info == 1)
					classifyInfos.clear();
				List<ClassifyInfo> list = dto.getClassifyInfoList();
				if (list != null && list.size() > 0) {
					// 与SharedPreferencs中最新信息做对比
					if (preferences.getInt("policy", 0) < list.get(0)
							.getInfoId()) {
						preferences.edit()
								.putInt("policy", list.get(0).getInfoId())
								.commit();
					}
				}
				classifyInfos.addAll(list);
				int count = classifyInfos.size();
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			emptyTxt.setText("暂无信息,请稍后再试！");
			break;
		}
		listView_xc.onRefreshComplete();
		dissmissProgressDialog();
	}

}
