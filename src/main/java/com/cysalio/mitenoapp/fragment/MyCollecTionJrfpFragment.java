/*
 * Lists the user's saved items for table id 4 in a pull-to-refresh list, opens a web page for a
 * tapped row, and removes a saved item when its row action is tapped. onCreateView builds the
 * adapter over the infos list and wires load-more, refresh, row-action and back-key callbacks.
 * init and MycCollections send their requests from new threads and report through numbered
 * messages to handleMessage, which adds the returned rows to infos. page_info and isLog are fields
 * that those threads read when they run, and rows are cleared only when page_info is 1, so a full
 * reload must reset it to 1 before calling init.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysalio.mitenoapp.R;
import com.cysalio.mitenoapp.adapter.New_PolicyAdapter;
import com.cysalio.mitenoapp.dto.RequestMycollectionsDTO;
import com.cysalio.mitenoapp.dto.ResponseMycollectionsDTO;
import com.cysalio.mitenoapp.entity.ClassifyInfo;
import com.cysalio.mitenoapp.jrfp.JRFPActivity;
import com.cysalio.mitenoapp.mysetting.New_SettCollectionActivity;
import com.cysalio.mitenoapp.mysetting.WebBrowserActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 金融扶贫收藏
 */
public class MyCollecTionJrfpFragment extends BaseFragment {
	private View rootView;
	private MyPullToListView listView_xc;
	private List<ClassifyInfo> infos;
	private New_PolicyAdapter adapter;
	/**
	 * Sent as the log flag with list and remove requests; it is set true only before the load
	 * started from onCreateView, and refresh and load-more set it false.
	 */
	private boolean isLog;
	/**
	 * Refresh and a successful remove set it back to 1, and load-more raises it. handleMessage
	 * reads it to choose between replacing and appending: after two load-mores it is 3, and that
	 * page's rows are appended.
	 */
	private int page_info = 1; // 当前页数
	/**
	 * Mid of the last row whose action was tapped; MycCollections sends it as the item to remove.
	 */
	private int mId;
	private int infoId;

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
	 * Opens WebBrowserActivity for the tapped row with a relative url built from its info id, so
	 * info id 57 gives getcfinfoByid.do?infoId=57, along with the id itself and a fixed title.
	 */
	public AdapterView.OnItemClickListener item_listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> patent, View view, int pos,
				long id) {
			// 跳转到金融扶贫资讯详情页
			ClassifyInfo cfinfo = (ClassifyInfo) listView_xc
					.getItemAtPosition(pos);
			adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebBrowserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", "getcfinfoByid.do?infoId="
					+ cfinfo.getInfoId());
			bundle.putInt("infoid", cfinfo.getInfoId());
			bundle.putString("title", "我的收藏");
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.new_wenziment, null);
		// This list is handed to the adapter and afterwards only edited in place by handleMessage,
		// which notifies the adapter after each change.
		infos = new ArrayList<ClassifyInfo>();
		listView_xc = (MyPullToListView) rootView
				.findViewById(R.id.listView_newjoke);
		adapter = new New_PolicyAdapter(getActivity(), infos);
		listView_xc.setAdapter(adapter);
		//点击跳到金融扶贫资讯详情页
		listView_xc.setOnItemClickListener(item_listener);
		// Only the first load depends on network state; refresh and load-more call init, which
		// checks again and posts -300 when offline.
		if (NetState.isAvilable(getActivity())) {
			isLog = true;
			init();
		}
		
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isLog = false;
				// Paging advances before the request, and only with a network; if the request
				// fails or returns resultCode other than 1 the counter stays advanced.
				if (NetState.isAvilable(getActivity())) {
					page_info += 1;
				}
				init();

			}

		});

		listView_xc.setOnRefreshListener(new MyPullToListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				isLog = false;
				page_info = 1;
				init();
			}
		});
		initEmptyListViewContent(listView_xc);
		// Stores the row's ids in fields before dispatch; only txt_fpzxqxsc starts a remove, whose
		// worker thread reads mId when it runs.
		adapter.setClickNewPolicyAdapterItem(new New_PolicyAdapter.OnClickNewPolicyAdapterItem() {
			
			@Override
			public void OnClickNewPolicyItem(View v, ClassifyInfo info, int position) {
				infoId = info.getInfoId();
				mId = info.getMid();
				switch (v.getId()) {
				case R.id.txt_fpzxqxsc:
					MycCollections();
					break;

				default:
					break;
				}
				
			}
		});
		// 监听物理返回
		((New_SettCollectionActivity) getActivity())
				.setOnKeyDownListener(new New_SettCollectionActivity.OnKeyDownListener() {

					@Override
					public boolean onKeyDown(int keyCode, KeyEvent event) {
						// Back also finishes the activity; false is returned for every key, back
						// included.
						if (KeyEvent.KEYCODE_BACK == keyCode) {
							getActivity().finish();
						}
						return false;
					}
				});
		return rootView;

	}

	/**
	 * Loads page page_info of the favorites for table id 4 on a worker thread and posts 100 on
	 * success, -100 on an empty reply or a resultCode other than 1, -300 on any exception or
	 * without a network.
	 */
	private void init() {
		if (!NetState.isAvilable(getActivity())) {
			handler.sendEmptyMessage(-300);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request carries the log flag, table id 4, the current page and the device
				// and user ids, and is JSON-encoded into the single form field jsonData.
				RequestMycollectionsDTO dtoNews = new RequestMycollectionsDTO();
				dtoNews.setLog(isLog);
				dtoNews.setTableid(4);
				dtoNews.setPage(page_info);
				dtoNews.setDeviceId(application.getDeviceId_2());
				dtoNews.setUserId(application.getUserId_2());
				Map<String, String> param = new HashMap<String, String>();
				String jsonData = encoder(dtoNews);
				param.put("jsonData", jsonData);
				System.out.println("金融扶贫搜藏----"+param);
				try {
					String sResult = requestByPost("http://app.example/yulu/getcollections.do", param);
					System.out.println("金融扶贫搜藏----"+sResult);
					if (sResult != null && !"".equals(sResult)) {
						ResponseMycollectionsDTO responseNews = decoder(sResult,
								ResponseMycollectionsDTO.class);
						if (responseNews.getResultCode() == 1) {
							Message msg = new Message();
							msg.obj = responseNews;
							msg.what = 100;
							handler.sendMessage(msg);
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
	 * Removes the saved item identified by mId through delcoll.do on a new thread; resultCode 1
	 * posts 150 with the reply, and any other code or an empty reply posts -100.
	 */
	private void MycCollections() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestMycollectionsDTO dtoNews = new RequestMycollectionsDTO();
				dtoNews.setDeviceId(application.getDeviceId_2());
				dtoNews.setUserId(application.getUserId_2());
				dtoNews.setLog(isLog);
				dtoNews.setMid(mId);
				Map<String, String> param = new HashMap<String, String>();
				String jsonData = encoder(dtoNews);
				param.put("jsonData", jsonData);
				System.out.println("金融扶贫搜藏---"+param);
				String result = requestByPost("http://app.example/yulu/delcoll.do", param);
				System.out.println("金融扶贫搜藏---"+result);
				if (result != null && !"".equals(result)) {
					ResponseMycollectionsDTO responseNews = decoder(result, ResponseMycollectionsDTO.class);
					if (responseNews.getResultCode() == 1) {
						Message msg = Message.obtain();
						msg.obj = responseNews;
						msg.what = 150;
						handler.sendMessage(msg);
					}else {
						handler.sendEmptyMessage(-100);
					}
					
				}else {
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		// Every message code, unknown ones included, ends at the onRefreshComplete call after the
		// switch.
		switch (msg.what) {
		case 100:
			if (msg.obj != null) {
				if (msg.obj instanceof ResponseMycollectionsDTO) {
					ResponseMycollectionsDTO response = (ResponseMycollectionsDTO) msg.obj;
					// 首次加载或下拉刷新时清空原有数据
					if (page_info == 1) {
						infos.clear();
					}
					// Example: with page_info 2 and ten returned rows, the existing rows stay and
					// the ten are appended; a null list adds nothing, but the adapter still
					// repaints.
					List<ClassifyInfo> clist = response.getClist();
					// 如果list无内容显示吐司
					if (clist == null || (clist != null && clist.size() == 0)) {
						showMsg("没有更多信息!");
					}
					// 比较最新的policy
					if (clist != null && clist.size() > 0) {
						// The policy preference keeps the largest first-row info id seen and is
						// only raised: a stored 40 and a first row of 57 store 57, while a first
						// row of 30 leaves 40. The video favorites fragment writes the same key.
						if (preferences.getInt("policy", 0) < clist.get(0)
								.getInfoId()) {// 代表有新消息
							preferences.edit()
									.putInt("policy", clist.get(0).getInfoId())
									.commit();
						}
					}
					if (clist != null) {
						infos.addAll(clist);
					}

					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 150:
				// After a remove, the list reloads from the first page, so the old rows are
				// cleared and replaced.
				page_info = 1;
				init();
				// init only starts a thread, so this repaint still shows the old rows until the
				// 100 message replaces them.
				adapter.notifyDataSetChanged();
			
			break;
		// -100 covers an empty reply or a resultCode other than 1, and -300 covers no network or
		// an exception; both show the same text.
		case -100:
			showMsg("网络异常,请重试！");
			break;
		case -300:
			showMsg("网络异常,请重试！");
			break;
		default:
			break;
		}
		listView_xc.onRefreshComplete();
	}

	/**
	 * Fills the empty-list prompt from views in rootView, so rootView must be inflated first, and
	 * makes its middle text open JRFPActivity.
	 */
	private void initEmptyListViewContent(ListView list) {
		RelativeLayout emptyLay = (RelativeLayout) rootView
				.findViewById(R.id.emptylist_lay);
		TextView emptyTxt = (TextView) rootView
				.findViewById(R.id.emptylist_txt);
		TextView txtlan = (TextView) rootView
				.findViewById(R.id.emptylist_txtlan);
		TextView look = (TextView) rootView.findViewById(R.id.emptylist_look);
		emptyTxt.setText("还没有更多收藏,去");
		txtlan.setText("金融扶贫");
		look.setText("看看");
		list.setEmptyView(emptyLay);
		// 点击跳到金融扶贫页
		txtlan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), JRFPActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}

}
