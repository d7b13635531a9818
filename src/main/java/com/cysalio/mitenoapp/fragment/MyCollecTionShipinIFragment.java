/*
 * Lists the user's saved entries of type 2, module 1009 and table 3 in a pull-to-refresh list,
 * opens a news page for a tapped row, and removes an entry when its row action is tapped.
 * onCreateView builds the adapter over infos and wires load-more, refresh, row-action, back-key
 * and item-click callbacks. init and MycCollections send their requests from new threads and
 * report through numbered messages to handleMessage, which adds the returned rows to infos and
 * repaints. page_info and isLog are fields that the threads read when they run, and rows are
 * cleared only when page_info is 1, so any full reload resets it first.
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
import com.cysalio.mitenoapp.adapter.NewVideoAdapter;
import com.cysalio.mitenoapp.carve.FarmingWebNewsActivity;
import com.cysalio.mitenoapp.dto.RequestMycollectionsDTO;
import com.cysalio.mitenoapp.dto.ResponseMycollectionsDTO;
import com.cysalio.mitenoapp.entity.EntertainmentInfo;
import com.cysalio.mitenoapp.mysetting.New_SettCollectionActivity;
import com.cysalio.mitenoapp.recreationlift.New_RecreaTionActivity;
import com.cysalio.mitenoapp.utils.NetState;
import com.cysalio.mitenoapp.widget.MyPullToListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频收藏
 */
public class MyCollecTionShipinIFragment extends BaseFragment {
	private View rootView;
	private MyPullToListView listView_xc;
	private List<EntertainmentInfo> infos;
	private NewVideoAdapter adapter;
	/**
	 * Log flag sent with list and remove requests; it is set true only before the first load, and
	 * refresh and load-more set it false.
	 */
	private boolean isLog;
	/**
	 * Load-more raises it when online, refresh and a successful remove reset it to 1, and
	 * handleMessage replaces rows on page 1 and appends them on any later page.
	 */
	private int page_info = 1; // 当前页数
	/**
	 * Mid of the last row whose action was tapped, read by MycCollections on its worker thread.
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.new_joke_layout, null);
		// Handed to the adapter and afterwards only edited in place by handleMessage, which
		// notifies the adapter after each change.
		infos = new ArrayList<EntertainmentInfo>();
		listView_xc = (MyPullToListView) rootView
				.findViewById(R.id.listView_joke);
		adapter = new NewVideoAdapter(getActivity(), infos);
		listView_xc.setAdapter(adapter);
		// Only the first load sends log=true; refresh and load-more set it false before calling
		// init, which posts -300 and returns when offline.
		if (NetState.isAvilable(getActivity())) {
			isLog = true;
			init();
		}
		initEmptyListViewContent(listView_xc);
		listView_xc.setOnLoadMoreListener(new MyPullToListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isLog = false;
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
		// Stores the row's ids before dispatch; only txt_ylspqxsc starts a remove, which reads mId
		// when its thread runs.
		adapter.setNewYLSPAdapterItem(new NewVideoAdapter.onclickNewYLSPAdapterItem() {
			
			@Override
			public void onclickNewYLSPItem(View v, EntertainmentInfo info,
					int position) {
				infoId = info.getInfoId();
				mId=info.getMid();
				switch (v.getId()) {
				case R.id.txt_ylspqxsc:
					MycCollections();
					break;

				default:
					break;
				}
				
			}
		});
		//监听物理返回
		((New_SettCollectionActivity) getActivity())
		.setOnKeyDownListener(new New_SettCollectionActivity.OnKeyDownListener() {          
             @Override
              public boolean onKeyDown(int keyCode, KeyEvent event) {
                 if (KeyEvent.KEYCODE_BACK == keyCode) {
                       getActivity().finish();
                  }
                 // Returns false for every key; back also finishes the activity.
                 return false;
              }
         });
		listView_xc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Opens FarmingWebNewsActivity with the row's info id, its getPraiseHit value
				// under haoping and its getHit value under chaping, the whole entry as a
				// serializable, and two fixed strings.
				EntertainmentInfo ent= (EntertainmentInfo) parent
						.getItemAtPosition(position);
				Intent intent=new Intent();
				intent.setClass(getActivity(),
						FarmingWebNewsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putInt("infoId", ent.getInfoId());
				bundle.putInt("haoping", ent.getPraiseHit());
				bundle.putInt("chaping", ent.getHit());
				bundle.putSerializable("WebNewsExpert", ent);
				bundle.putString("Newtitle", "娱乐生活");
				bundle.putString("buxianshi", "不显示");
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
		return rootView;

	}

	/**
	 * Loads page page_info of video favorites with type 2, module "1009" and table 3; posts 100 on
	 * success, -100 on an empty reply or when resultCode is not 1, and -300 on an exception.
	 */
	private void init() {
		if (!NetState.isAvilable(getActivity())) {
			handler.sendEmptyMessage(-300);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Besides type, module and table, the request carries the log flag, the current
				// page and the device and user ids, JSON-encoded into the single form field
				// jsonData.
				RequestMycollectionsDTO dtoNews = new RequestMycollectionsDTO();
				dtoNews.setLog(isLog);
				dtoNews.setTypeid(2);
				dtoNews.setModuleCode("1009");
				dtoNews.setTableid(3);
				dtoNews.setPage(page_info);
				dtoNews.setDeviceId(application.getDeviceId_2());
				dtoNews.setUserId(application.getUserId_2());
				Map<String, String> param = new HashMap<String, String>();
				String jsonData = encoder(dtoNews);
				param.put("jsonData", jsonData);
				System.out.println("param----" + param);
				try {
					String sResult = requestByPost(
							"http://app.example/yulu/getcollections.do", param);
					System.out.println("resulr--" + sResult);
					if (sResult != null && !"".equals(sResult)) {
						ResponseMycollectionsDTO responseNews = decoder(
								sResult, ResponseMycollectionsDTO.class);
						if (responseNews.getResultCode() == 1) {
							Message msg = new Message();
							msg.obj = responseNews;
							msg.what = 100;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(-100);
						}
					}  else {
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
	 * Removes the saved entry identified by mId, with module code 1009, on a new thread;
	 * resultCode 1 posts 150, another code posts -200 and an empty reply posts -100, so only a
	 * rejected remove gets its own message.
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
				dtoNews.setModuleCode("1009");
				Map<String, String> param = new HashMap<String, String>();
				String jsonData = encoder(dtoNews);
				param.put("jsonData", jsonData);
				String result = requestByPost("http://app.example/yulu/delcoll.do", param);
				System.out.println("视频的取消收藏"+"result---"+result);
				if (result != null && !"".equals(result)) {
					ResponseMycollectionsDTO responseNews = decoder(result, ResponseMycollectionsDTO.class);
					if (responseNews.getResultCode() == 1) {
						Message msg = Message.obtain();
						msg.obj = responseNews;
						msg.what = 150;
						handler.sendMessage(msg);
					}else {
						handler.sendEmptyMessage(-200);
					}
					
				}else {
					handler.sendEmptyMessage(-100);
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		// Every code, unknown ones included, ends with the refresh completion and the dialog
		// dismissal after the switch.
		switch (msg.what) {
		case 100:
			if (msg.obj != null) {
				if (msg.obj instanceof ResponseMycollectionsDTO) {
					ResponseMycollectionsDTO response = (ResponseMycollectionsDTO) msg.obj;
					// 首次加载或下拉刷新时清空原有数据
					if (page_info == 1) {
						infos.clear();
					}
					// Example: with page_info 3 and eight returned entries, they are appended to
					// the rows already shown; a null list adds nothing, but the adapter still
					// repaints.
					List<EntertainmentInfo> entlist = response.getEntlist();
					// 如果list无内容显示吐司
					if (entlist == null || (entlist != null && entlist.size() == 0)) {
						showMsg("没有更多信息!");
					}
					// 比较最新的policy
					if (entlist != null && entlist.size() > 0) {
						// The policy preference holds the largest first-row info id seen and is
						// only raised: a stored 40 with a first entry of 57 becomes 57, while a
						// first entry of 30 leaves 40. The other favorites fragment shares this
						// key.
						if (preferences.getInt("policy", 0) < entlist.get(0)
								.getInfoId()) {// 代表有新消息
							preferences.edit()
									.putInt("policy", entlist.get(0).getInfoId())
									.commit();
						}
					}
					if (entlist != null) {
						infos.addAll(entlist);
					}

					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 150:
			// Reloads from page 1 after a remove, so the list is replaced rather than appended to.
			page_info = 1;
			init();
			// init only starts a thread, so this repaint shows the old rows until message 100
			// arrives.
			adapter.notifyDataSetChanged();
			break;
		// -200 means the server rejected a remove, -100 an empty reply or a resultCode other than
		// 1, and -300 no network or an exception.
		case -200:
			showMsg("取消失败,请重试！");
			break;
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
		dissmissProgressDialog();
	}

	/**
	 * Fills the empty-list prompt from rootView, so rootView must be inflated first; the middle
	 * text opens New_RecreaTionActivity.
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
		txtlan.setText("娱乐生活");
		look.setText("看看");
		list.setEmptyView(emptyLay);
		// 点击跳到娱乐生活页
		txtlan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), New_RecreaTionActivity.class);
				startActivity(intent);
			}
		});
	}

}
